/*
 * Singleton ApiRoute: the private constructor leaves INSTANCE as the only Country object.
 */
package com.ralnerel.merchants.network.models.request.lookup.country;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class Country extends ApiRoute {
    public static final int $stable = 0;

    public static final Country INSTANCE = new Country();

    private Country() {
    }
}
