package time.clocks;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

/**
 * Holds one shared instance of the data-transport event clock factory.
 */
public abstract class EventClockHolder {
    public static final TimeModule_EventClockFactory eventClock = new TimeModule_EventClockFactory();
}
