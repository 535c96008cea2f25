/*
 * Provides one shared ApiRoute instance that adds nothing to its base class.
 */
package net.callaria;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class DefaultApiRoute extends ApiRoute {

    public static final DefaultApiRoute INSTANCE = new DefaultApiRoute();
}
