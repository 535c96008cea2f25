/*
 * Decides whether the merchant's document uploads are still incomplete, going only by the first
 * merchant record.
 */
package com.ralnerel.merchants.helpers.features

import androidx.compose.runtime.State
import com.ralnerel.merchants.enums.DocumentType
import com.ralnerel.merchants.store.slices.AuthUiState

fun stillHasMissingDocs(authState: State<AuthUiState>): Boolean {
    // Required names are every DocumentType name plus two fixed names; the set removes duplicates.
    val required = DocumentType.entries.map { it.name }.toSet() + "MerchantAgreement" + "StorefrontImage"

    val uploaded = authState.value.merchantInfo?.getOrNull(0)?.documentsUploaded?.toSet() ?: emptySet()

    val requiredFound = uploaded.count { required.contains(it) }

    // The result is true below four distinct matches, whatever the size of required; for example,
    // uploads "StorefrontImage", "StorefrontImage", "MerchantAgreement" count as two.
    return requiredFound < 4
}
