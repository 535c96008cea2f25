/*
 * STAND-IN (stubs/): Huawei's app-store update client (com.huawei.hms.jos.AppUpdateClient), which cannot be
 * had here. The check answers "no update" (status 3) unless a test's own call offered one with
 * offerUpdate(...); then it answers status 7 with that ApkUpgradeInfo. Like the real client, it answers
 * later on the main thread. showUpdateDialog only records what it was asked to show.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static final int HAS_UPGRADE_INFO = 7;
    private static final int NO_UPGRADE_INFO = 3;

    private static volatile ApkUpgradeInfo offered;
    private static volatile ApkUpgradeInfo shown;

    AppUpdateClient(Activity activity) {
    }

    /** A test's own call: the update the store offers from now on (null: none). */
    public static void offerUpdate(ApkUpgradeInfo info) {
        offered = info;
        shown = null;
    }

    /** The update that showUpdateDialog was last asked to show, or null. */
    public static ApkUpgradeInfo shownUpdate() {
        return shown;
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        ApkUpgradeInfo info = offered;
        Intent result = new Intent();
        result.putExtra("status", info != null ? HAS_UPGRADE_INFO : NO_UPGRADE_INFO);
        if (info != null) {
            result.putExtra("updatesdk_update_info", info);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(result));
    }

    /**
     * Only records the info, where the real client opens the store's update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        shown = info;
    }
}
