/*
 * Maps each Proxy.Type ordinal to a case number: DIRECT gives 1, HTTP gives 2 and every other type
 * 0, and a caught NoSuchFieldError leaves that slot at 0.
 */
package app.calltimeout;

import java.net.Proxy;

/** Switch indices for {@link Proxy.Type} constants. */
public abstract class ProxyTypeSwitch {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] map = new int[Proxy.Type.values().length];
        try {
            map[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Proxy.Type.HTTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$java$net$Proxy$Type = map;
    }
}
