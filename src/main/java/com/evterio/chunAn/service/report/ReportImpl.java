/*
 * Sends a user's report about some content to the server, first looking up the circle's company
 * when the report names a circle. startReport chooses the path: with a circleId it strips the
 * array brackets and quotes, asks the server for that circle, copies the circle's company id onto
 * the ReportInfo and then uploads. Without a circleId it uploads at once. The lookup ends in
 * uploadReport whether it succeeds or fails, so a failed lookup still sends the report with
 * whatever companyId it already held.
 */
package com.evterio.chunAn.service.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.chunAn.network.Api;
import com.evterio.seedingmaster.model.CircleDetails;

public class ReportImpl implements IReport {

    @Override
    public void startReport(final ReportInfo reportInfo) {
        if(!TextUtils.isEmpty(reportInfo.circleId)){
            // Only the exact sequences [" and "] are removed, so ["42"] becomes 42 and an id that
            // is already plain passes through unchanged.
            String circleId = reportInfo.circleId.replace("[\"", "").replace("\"]", "");
            getCircleDetails(reportInfo,circleId);
        }else{
            uploadReport(reportInfo);
        }

    }

    /**
     * Builds a JSON body from five ReportInfo fields and posts it; neither the response nor an
     * error is passed back to the caller.
     */
    private void uploadReport(final ReportInfo reportInfo){
        String url = Api.createReport();
        JSONObject sendData = new JSONObject();
        sendData.put("contentId", reportInfo.contentId);
        sendData.put("contentType", reportInfo.contentType);
        sendData.put("desc", reportInfo.desc);
        sendData.put("type", reportInfo.type);
        sendData.put("companyId", reportInfo.companyId);


        DefaultHttpManager.getInstance().postJsonStringForData(2, url, sendData.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {

            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    public void getCircleDetails(final ReportInfo reportInfo, String id) {

        String url = com.evterio.seedingmaster.network.Api.getCircleById();
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("id", id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonParam.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String circleDetail) {
                // The ReportInfo passed in is changed in place, so the caller's object sees the
                // new companyId.
                CircleDetails circle = JSON.parseObject(circleDetail, CircleDetails.class);
                // When the body is empty or has no data, companyId keeps its earlier value and the
                // report is still sent.
                if(circle!=null && circle.getData()!=null){
                    reportInfo.companyId = circle.getData().getCompanyId();
                }
                uploadReport(reportInfo);
            }

            @Override
            public void onResponseError(Throwable error) {
                uploadReport(reportInfo);
            }
        });
    }

}
