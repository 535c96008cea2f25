package time.clocks;

import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

/**
 * Holds one shared instance of the data-transport uptime clock factory, created at class load.
 */
public abstract class UptimeClockHolder {
    public static final TimeModule_UptimeClockFactory uptimeClock = new TimeModule_UptimeClockFactory();
}
