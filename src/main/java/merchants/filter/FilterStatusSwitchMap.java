/*
 * Maps FilterStatus ordinals to switch case numbers: Success gets 1, Failed gets 2, and any other
 * constant stays 0.
 */
package merchants.filter;

import com.ralnerel.merchants.enums.FilterStatus;

public abstract class FilterStatusSwitchMap {

    public static final int[] $SwitchMap$com$ralnerel$merchants$enums$FilterStatus;

    static {
        int[] ordinals = new int[FilterStatus.values().length];
        try {
            ordinals[FilterStatus.Success.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FilterStatus.Failed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ralnerel$merchants$enums$FilterStatus = ordinals;
    }
}
