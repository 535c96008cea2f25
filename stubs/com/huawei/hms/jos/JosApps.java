/*
 * STAND-IN (stubs/): Huawei Mobile Services' JOS entry point (com.huawei.hms.jos.JosApps), which cannot be
 * had here. It hands out the app-store update client stand-in.
 */
package com.huawei.hms.jos;

import android.app.Activity;

public final class JosApps {
    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient(activity);
    }
}
