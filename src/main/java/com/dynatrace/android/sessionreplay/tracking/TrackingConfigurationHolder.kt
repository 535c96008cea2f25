/*
 * Holds tracking settings. The two masking providers are fixed at construction and fall back to
 * the ConfigurationApiKt defaults. isPixelCopyEnabled is mutable and starts false.
 * TrackingInjection hands the same instance to MaskingValidator and ScreenshotHandler, so later
 * changes to the flag are seen by both.
 */
package com.dynatrace.android.sessionreplay.tracking

import com.dynatrace.android.sessionreplay.tracking.configuration.ComposeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.configuration.NativeMaskingConfigurationProvider
import com.dynatrace.android.sessionreplay.tracking.ConfigurationApiKt.defaultComposeMaskingLayoutProvider
import com.dynatrace.android.sessionreplay.tracking.ConfigurationApiKt.defaultNativeMaskingConfigProvider

class TrackingConfigurationHolder(
    val nativeMaskingConfigurationProvider: NativeMaskingConfigurationProvider = defaultNativeMaskingConfigProvider,
    val composeMaskingAreasProvider: ComposeMaskingAreasProvider = defaultComposeMaskingLayoutProvider,
    var isPixelCopyEnabled: Boolean = false,
)
