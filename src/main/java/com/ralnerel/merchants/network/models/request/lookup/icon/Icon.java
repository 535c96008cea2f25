/*
 * Singleton ApiRoute whose private constructor makes INSTANCE the only Icon object.
 */
package com.ralnerel.merchants.network.models.request.lookup.icon;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class Icon extends ApiRoute {
    public static final int $stable = 0;

    public static final Icon INSTANCE = new Icon();

    private Icon() {
    }
}
