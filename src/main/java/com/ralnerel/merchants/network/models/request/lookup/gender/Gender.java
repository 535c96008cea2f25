/*
 * Singleton ApiRoute: the private constructor leaves INSTANCE as the only Gender object.
 */
package com.ralnerel.merchants.network.models.request.lookup.gender;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class Gender extends ApiRoute {
    public static final int $stable = 0;

    public static final Gender INSTANCE = new Gender();

    private Gender() {
    }
}
