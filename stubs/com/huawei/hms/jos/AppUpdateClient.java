/*
 * Stand-in for the app update service (not served): reports no new version unless a test sets
 * newVersion; the update dialog is a plain dialog.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo newVersion;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent().putExtra("status", newVersion == null ? 3 : 7);
        if (newVersion != null)
            intent.putExtra("updatesdk_update_info", newVersion);
        Task.onMain(() -> callBack.onUpdateInfo(intent));
    }

    /**
     * The info and forceUpdate arguments are ignored, and the Update button only closes the dialog
     * rather than starting an update as the update service's dialog does.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage("New version").setPositiveButton("Update", null).show();
    }
}
