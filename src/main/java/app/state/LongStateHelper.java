/*
 * Static accessors for a MutableLongState through either its primitive long API or its boxed value
 * API.
 */
package app.state;

import androidx.compose.runtime.MutableLongState;

public abstract class LongStateHelper {
    public static Long readLong(MutableLongState state) {
        return state.getLongValue();
    }

    public static Object readValue(MutableLongState state) {
        return state.getValue();
    }

    public static void writeLong(MutableLongState state, long value) {
        state.setLongValue(value);
    }

    public static void writeValue(MutableLongState state, Object value) {
        // Any Number is narrowed by longValue, so 2.7 becomes 2. A non-Number throws
        // ClassCastException.
        state.setValue(((Number) value).longValue());
    }
}
