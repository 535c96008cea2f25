/*
 * Builds a switch table sized to the number of RegistrationProgress constants: slot 0 gets 1, slot
 * 1 gets 2 and any others stay 0. Each write sits in a try block that swallows NoSuchFieldError.
 * Slot 1 is indexed directly, so the enum needs at least two constants.
 */
package app.ui.actions2;

import com.ralnerel.merchants.ui.views.auth.register.RegistrationProgress;

/** Switch indices for {@link RegistrationProgress} constants. */
public abstract class RegistrationProgressMap {
    public static final int[] $SwitchMap$com$ralnerel$merchants$ui$views$auth$register$RegistrationProgress;

    static {
        int[] map = new int[RegistrationProgress.values().length];
        try {
            RegistrationProgress progress = RegistrationProgress.MOBILE_NUMBER;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            RegistrationProgress progress = RegistrationProgress.MOBILE_NUMBER;
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$ralnerel$merchants$ui$views$auth$register$RegistrationProgress = map;
    }
}
