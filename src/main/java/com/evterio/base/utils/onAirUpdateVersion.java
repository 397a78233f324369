/*
 * Runs the update check for one activity: a version query goes out, its answer is compared with
 * the installed version name, and a newer version with a download address is remembered and
 * offered in a dialog. Confirming either starts the download at once or requests the storage
 * permission. downFile reads the remembered address, so the same instance must be kept for the
 * host to call after the permission result, and it does nothing before a check has found an
 * update.
 */
package com.evterio.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.update.DownloadApk;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Update check: asks the backend for the latest version and, when it is newer than the installed
 * one, offers to download it. The download needs the storage permission; when it is missing it
 * is requested with code 2222 and the host calls downFile() once it is granted.
 */
public class onAirUpdateVersion {
    public static final int REQUEST_CODE_STORAGE = 2222;

    private final Activity activity;
    /**
     * Stays null until a check finds a newer version that carries a non-empty download address.
     */
    private String downloadUrl;

    public onAirUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    private static String queryVersionUrl() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppVersion" + OnAirConsts.faBuAppCode();
    }

    /**
     * showLatest: also tell the user when the installed version is the latest (a check the user
     * asked for).
     */
    public void CheckUpdateVersion(final boolean showLatest) {
        DefaultHttpManager.getInstance().callForStringData(1, queryVersionUrl(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response);
                // An empty body or no data object leaves latest null, so the user-requested check
                // shows the up-to-date toast, not the error one; fastjson's getIntValue gives 0
                // for a missing code, so a body without code still has its data read.
                JSONObject data = result == null || result.getIntValue("code") != 0 ? null : result.getJSONObject("data");
                String latest = data == null ? null : data.getString("versionName");
                String current = ApplicationUtils.getVersionName(activity);
                // Only a strictly greater remote version is offered: remote 1.9.2 against
                // installed 1.10.0 compares negative and takes the else branch.
                if (latest != null && compareVersion(latest, current) > 0 && !TextUtils.isEmpty(data.getString("downloadUrl"))) {
                    downloadUrl = data.getString("downloadUrl");
                    showUpdateDialog(latest, data.getString("content"));
                } else if (showLatest) {
                    ToastUtils.show("当前已是最新版本");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Automatic checks fail silently; only a check the user asked for reports the
                // error.
                if (showLatest) {
                    ToastUtils.show("检查更新失败");
                }
            }
        });
    }

    private void showUpdateDialog(String versionName, String content) {
        // The answer can arrive after the activity began finishing, and a dialog is not built on
        // it then.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(TextUtils.isEmpty(content) ? "是否下载新版本？" : content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without the permission the request's result goes back to the activity,
                        // which then has to call downFile itself.
                        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            downFile();
                        } else {
                            EasyPermissions.requestPermissions(activity, "下载新版本需要存储权限", REQUEST_CODE_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                })
                .show();
    }

    public void downFile() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        ToastUtils.show("正在下载新版本");
        // The app's visible label becomes the download title that the system shows.
        DownloadApk.downloadApk(activity, downloadUrl, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
    }

    /**
     * Compares dotted version names part by part as numbers: "1.10.0" is newer than "1.9.2"; a
     * missing or non-numeric part counts as 0.
     */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        // A null installed version becomes "", whose single part fails to parse and counts as 0,
        // so any positive remote version wins.
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // The result is the first nonzero part difference, not just its sign: 1.10.0 against
            // 1.9.2 gives 0, then 10 - 9, returning 1; 1.0 against 1 compares 0 with the missing
            // part 0 and returns 0.
            int diff = part(pa, i) - part(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // trim lets " 2" read as 2; a part such as "2-beta" throws and counts as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
