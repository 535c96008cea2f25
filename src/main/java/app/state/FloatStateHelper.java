/*
 * Static accessors for a MutableFloatState through either its primitive float API or its boxed
 * value API.
 */
package app.state;

import androidx.compose.runtime.MutableFloatState;

public abstract class FloatStateHelper {
    public static Float readFloat(MutableFloatState state) {
        return state.getFloatValue();
    }

    public static Object readValue(MutableFloatState state) {
        return state.getValue();
    }

    public static void writeFloat(MutableFloatState state, float value) {
        state.setFloatValue(value);
    }

    public static void writeValue(MutableFloatState state, Object value) {
        // Accepts any Number, so a Double 1.5 becomes 1.5f. A non-Number throws ClassCastException
        // and null throws NullPointerException.
        state.setValue(((Number) value).floatValue());
    }
}
