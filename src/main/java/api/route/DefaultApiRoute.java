/*
 * Holds the one shared instance of this ApiRoute subclass.
 */
package api.route;

import com.ralnerel.merchants.network.client.ApiRoute;

public final class DefaultApiRoute extends ApiRoute {

    public static final DefaultApiRoute INSTANCE = new DefaultApiRoute();
}
