/*
 * Pairs a documentType string with a File in an ApiRoute request model.
 */
package com.ralnerel.merchants.network.models.request.document.upload

import com.ralnerel.merchants.network.client.ApiRoute
import java.io.File

data class Upload(
    val documentType: String,
    val file: File,) : ApiRoute()
