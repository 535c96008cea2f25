/*
 * Returns a device's height and width as a DeviceResolution and needs an Android Context to look
 * them up.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import android.content.Context;

import com.dynatrace.android.sessionreplay.core.manager.model.DeviceResolution;

public interface DeviceResolutionProvider {
    DeviceResolution getDeviceResolution(Context context);
}
