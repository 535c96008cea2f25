/*
 * Singleton ApiRoute: the private constructor leaves INSTANCE as the only Currency object.
 */
package com.ralnerel.merchants.network.models.request.lookup.currency;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class Currency extends ApiRoute {
    public static final int $stable = 0;

    public static final Currency INSTANCE = new Currency();

    private Currency() {
    }
}
