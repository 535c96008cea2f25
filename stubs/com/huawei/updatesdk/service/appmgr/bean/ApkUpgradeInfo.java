/*
 * STAND-IN (stubs/): Huawei's update SDK (com.huawei.updatesdk), which cannot be had here. The upgrade
 * description that the app store hands back with status 7; the updater only checks its type and passes
 * it on to AppUpdateClient.showUpdateDialog.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
