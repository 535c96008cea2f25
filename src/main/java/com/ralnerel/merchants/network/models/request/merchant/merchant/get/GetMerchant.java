/*
 * Singleton ApiRoute: the private constructor leaves INSTANCE as the one and only GetMerchant
 * object.
 */
package com.ralnerel.merchants.network.models.request.merchant.merchant.get;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class GetMerchant extends ApiRoute {
    public static final int $stable = 0;

    public static final GetMerchant INSTANCE = new GetMerchant();

    private GetMerchant() {
    }
}
