/*
 * Holds an immutable height and width pair in public final fields.
 */
package com.dynatrace.android.sessionreplay.core.manager.model;

public final class DeviceResolution {
    public final int height;
    public final int width;

    /**
     * Height comes before width, so new DeviceResolution(1920, 1080) is 1920 high and 1080 wide.
     */
    public DeviceResolution(final int height, final int width) {
        this.height = height;
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }
}
