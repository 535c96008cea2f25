/*
 * Request body carrying a list of document type strings; nothing here rejects an empty list.
 */
package com.ralnerel.merchants.network.models.request.document.status

import com.ralnerel.merchants.network.client.ApiRoute

data class Status(val documentType: List<String>): ApiRoute()
