/*
 * Mutable pair of a timestamp and an enabled flag, with no logic.
 */
package app.compat;

public final class StateHolder {
    public long timestamp;
    public boolean enabled;
}
