/*
 * Pairs a document type string with whether that document is verified.
 */
package com.ralnerel.merchants.network.models.response.document.status

data class DocumentStatusResponseItem(
    val documentType: String,
    val isVerified: Boolean
)
