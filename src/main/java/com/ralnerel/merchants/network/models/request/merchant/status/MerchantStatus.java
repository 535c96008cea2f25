/*
 * Singleton ApiRoute: the private constructor leaves INSTANCE as the one and only MerchantStatus
 * object.
 */
package com.ralnerel.merchants.network.models.request.merchant.status;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class MerchantStatus extends ApiRoute {
    public static final int $stable = 0;

    public static final MerchantStatus INSTANCE = new MerchantStatus();

    private MerchantStatus() {
    }
}
