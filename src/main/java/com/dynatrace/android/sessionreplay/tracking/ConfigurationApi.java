package com.dynatrace.android.sessionreplay.tracking;

/**
 * Configuration Api to manage the behaviour of the tracking.
 * <p> PixelCopy can be enabled by: </p>
 *
 * val configuration = ConfigurationApi()
 * configuration.setPixelCopyEnabled(true)
 */
public final class ConfigurationApi {
    /**
     * The configuration holder is created once per instance and is never replaced, so every caller
     * reads the same settings object.
     */
    public final TrackingConfigurationHolder trackingConfiguration = new TrackingConfigurationHolder();

    public final TrackingConfigurationHolder getTrackingConfiguration$trackinglayer_release() {
        return this.trackingConfiguration;
    }

    /**
     * Forwards to the holder, so a change takes effect for anything that already got the holder
     * through the getter.
     */
    public final void setPixelCopyEnabled(boolean enabled) {
        this.trackingConfiguration.setPixelCopyEnabled(enabled);
    }
}
