/*
 * Singleton ApiRoute: the private constructor leaves INSTANCE as the only Operator object.
 */
package com.ralnerel.merchants.network.models.request.lookup.operator;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class Operator extends ApiRoute {
    public static final int $stable = 0;

    public static final Operator INSTANCE = new Operator();

    private Operator() {
    }
}
