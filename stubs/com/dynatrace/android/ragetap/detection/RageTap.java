// Stand-in for the OneAgent core's rage-tap record (com.dynatrace.android.ragetap.detection), which
// is not available here: several quick taps on one spot, from the first tap to the last.
package com.dynatrace.android.ragetap.detection;

public class RageTap {
    private final Tap firstTap;
    private final Tap lastTap;
    private final int numOfTaps;

    public RageTap(Tap firstTap, Tap lastTap, int numOfTaps) {
        this.firstTap = firstTap;
        this.lastTap = lastTap;
        this.numOfTaps = numOfTaps;
    }

    public Tap getFirstTap() {
        return firstTap;
    }

    public Tap getLastTap() {
        return lastTap;
    }

    public int getNumOfTaps() {
        return numOfTaps;
    }

    /** One tap: its press and its release. */
    public static class Tap {
        private final TouchPoint tapDown;
        private final TouchPoint tapUp;

        public Tap(TouchPoint tapDown, TouchPoint tapUp) {
            this.tapDown = tapDown;
            this.tapUp = tapUp;
        }

        public TouchPoint getTapDown() {
            return tapDown;
        }

        public TouchPoint getTapUp() {
            return tapUp;
        }
    }

    /** A press or release: its event time (uptime ms, as MotionEvent.getEventTime()). */
    public static class TouchPoint {
        private final long eventTime;

        public TouchPoint(long eventTime) {
            this.eventTime = eventTime;
        }

        public long getEventTime() {
            return eventTime;
        }
    }
}
