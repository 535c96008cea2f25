/*
 * Maps Proxy.Type ordinals to case numbers: DIRECT gives 1 and every other type 0, as does DIRECT
 * if NoSuchFieldError is caught.
 */
package app.netproxy;

import java.net.Proxy;

/** Switch indices for {@link Proxy.Type} constants. */
public abstract class ProxyTypeMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] map = new int[Proxy.Type.values().length];
        try {
            map[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$java$net$Proxy$Type = map;
    }
}
