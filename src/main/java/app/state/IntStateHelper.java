/*
 * Static accessors for a MutableIntState through either its primitive int API or its boxed value
 * API.
 */
package app.state;

import androidx.compose.runtime.MutableIntState;

public abstract class IntStateHelper {
    public static Integer readInt(MutableIntState state) {
        return state.getIntValue();
    }

    public static Object readValue(MutableIntState state) {
        return state.getValue();
    }

    public static void writeInt(MutableIntState state, int value) {
        state.setIntValue(value);
    }

    public static void writeValue(MutableIntState state, Object value) {
        // Any Number is narrowed by intValue, so 3.9 becomes 3 and a long outside int range wraps.
        state.setValue(((Number) value).intValue());
    }
}
