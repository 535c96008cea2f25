/*
 * Request model extending ApiRoute that carries a single wallet reference string.
 */
package com.ralnerel.merchants.network.models.request.wallet.delete

import com.ralnerel.merchants.network.client.ApiRoute

data class DeleteWallet(val reference: String) : ApiRoute()
