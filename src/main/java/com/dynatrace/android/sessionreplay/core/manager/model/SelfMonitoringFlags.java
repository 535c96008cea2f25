/*
 * Wraps an int of self-monitoring flags, keeping the raw value for equality, hashing and printing,
 * and a BitSet view of it for querying single bits.
 */
package com.dynatrace.android.sessionreplay.core.manager.model;

import java.util.BitSet;

/*
 * A wrapper type for self monitoring flags.
 */
@SuppressWarnings({"unused"})
public final class SelfMonitoringFlags {
    public static final Companion Companion = new Companion();

    public final int selfmonitoring;

    public final BitSet flagBits;

    public SelfMonitoringFlags(final int selfMonitoring) {
        this.selfmonitoring = selfMonitoring;
        // The int is widened to long before BitSet.valueOf, so a negative value sign-extends and
        // sets bits 32 to 63 too; for 6 (binary 110), bits 1 and 2 are set.
        flagBits = BitSet.valueOf(new long[]{selfMonitoring});
    }

    public final int getSelfmonitoring() {
        return selfmonitoring;
    }

    public final boolean isFSSelfMonitoringSendingEnabled() {
        // Bit 1 has the value 2, so inputs 2 or 3 enable it and 0, 1 or 4 do not.
        return flagBits.get(1);
    }

    public static final class Companion {
        private Companion() {}
    }

    @Override
    public String toString() {
        return "SelfMonitoringFlags(selfmonitoring=" + selfmonitoring + ')';
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelfMonitoringFlags)) {
            return false;
        }

        final SelfMonitoringFlags selfFlag = (SelfMonitoringFlags) other;
        // Only the raw int is compared, because flagBits is derived from it.
        return selfmonitoring == selfFlag.selfmonitoring;
    }

    @Override
    public int hashCode() {
        return selfmonitoring;
    }
}
