/*
 * show opens a titled list of fixed reasons; tapping one builds a ReportInfo from the ids stored
 * by setContentInfo plus the chosen reason, hands it to the IReport service and then shows a
 * toast. The click reads the fields when it runs, so setContentInfo must be called before the user
 * picks a reason, and a later call changes what an open list sends.
 */
package com.evterio.base.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.utils.ToastUtils;

/**
 * Lets the user pick why a content is reported and sends the report through IReport.
 */
public class ReportDialog {
    /**
     * The list index passed to onClick picks the entry from this same array, so the shown items
     * and the reported reason always stay in step.
     */
    private static final String[] REASONS = {"垃圾广告", "色情低俗", "违法违规", "谣言欺诈", "其他"};

    private final Context context;
    private String companyId;
    private String contentId;
    private String contentType;

    public ReportDialog(Context context) {
        this.context = context;
    }

    public void setContentInfo(String companyId, String contentId, String contentType) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("举报")
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReportInfo info = new ReportInfo();
                        info.companyId = companyId;
                        info.contentId = contentId;
                        info.contentType = contentType;
                        // The chosen reason text goes into both type and desc.
                        info.type = REASONS[which];
                        info.desc = REASONS[which];
                        IService.getService(IReport.class).startReport(info);
                        // The toast appears as soon as startReport returns; no result from the
                        // service is checked first.
                        ToastUtils.show("举报成功");
                    }
                })
                .show();
    }
}
