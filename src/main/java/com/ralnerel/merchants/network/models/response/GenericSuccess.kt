/*
 * Response model whose nullable message defaults to an empty string when built in code.
 */
package com.ralnerel.merchants.network.models.response

data class GenericSuccess(val message: String? = "")
