/*
 * STAND-IN (stubs/): Huawei Mobile Services' logger (com.huawei.hms.support.log.HMSLog), which cannot be
 * had here. It writes to the Android log.
 */
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
