/*
 * Carries one required Int size as an ApiRoute data value.
 */
package com.ralnerel.merchants.network.models.request.report

import com.ralnerel.merchants.network.client.ApiRoute

data class Transactions(
    val size: Int
): ApiRoute()
