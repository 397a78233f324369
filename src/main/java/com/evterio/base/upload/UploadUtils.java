package com.evterio.base.upload;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.onair.OnAirConsts;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file to the backend's upload address. The answer is {message:"upload success", url}.
 */
public class UploadUtils {

    /**
     * @param tag DefaultHttpManager.canncel(tag) stops the upload
     */
    public static void uploadFile(String tag, String path, DefaultHttpCallback<String> callback, ProgressCallback progressCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appCode", OnAirConsts.APP_CODE);
        params.put("companyId", OnAirConsts.COMPANY_ID);
        DefaultHttpManager.getInstance().uploadFile(tag, OnAirConsts.DOWNLOAD_URL, params, path, callback, progressCallback);
    }
}
