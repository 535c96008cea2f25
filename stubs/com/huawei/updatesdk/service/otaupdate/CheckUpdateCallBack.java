/*
 * STAND-IN (stubs/): Huawei's update SDK (com.huawei.updatesdk), which cannot be had here. This is the
 * callback that the app-store update check answers through; the updater's UpdateToLatest implements it.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    /** The check's result: extras "status" (7 = an update is offered, 3 = none), "updatesdk_update_info", "buttonstatus". */
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int errorCode);

    void onUpdateStoreError(int errorCode);
}
