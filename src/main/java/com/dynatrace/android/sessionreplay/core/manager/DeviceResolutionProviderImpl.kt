package com.dynatrace.android.sessionreplay.core.manager

import android.content.Context
import com.dynatrace.android.sessionreplay.core.manager.model.DeviceResolution

/**
 * The display's size in pixels, as the resources report it for the current orientation.
 */
class DeviceResolutionProviderImpl : DeviceResolutionProvider {
    override fun getDeviceResolution(context: Context): DeviceResolution {
        val metrics = context.resources.displayMetrics
        // Height is passed before width; both follow the current orientation, so they swap on
        // rotation.
        return DeviceResolution(metrics.heightPixels, metrics.widthPixels)
    }
}
