/*
 * Unit-checks two home-screen rules against hand-built auth states: whether document upload is
 * still offered, and which registration stage the progress resolver reports. state() builds an
 * AuthUiState whose merchant info Gson parses from a one-element JSON array holding only the
 * uploaded document names. For an unregistered merchant the merchant info is null.
 */
package com.ralnerel.merchants.ui.views.home

import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.ralnerel.merchants.helpers.features.stillHasMissingDocs
import com.ralnerel.merchants.network.models.response.merchant.merchant.get.GetMerchantResponse
import com.ralnerel.merchants.store.slices.AuthUiState
import com.ralnerel.merchants.ui.views.home.sections.RegistrationProgress
import com.ralnerel.merchants.ui.views.home.sections.RegistrationProgressResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    private fun state(vararg docs: String, complete: Boolean = false, registered: Boolean = true) = mutableStateOf(
        AuthUiState(
            profileIsComplete = complete,
            merchantInfo = if (!registered) null else Gson().fromJson(
                "[{\"documentsUploaded\":${Gson().toJson(docs)}}]", GetMerchantResponse::class.java
            )
        )
    )

    private val allDocs = arrayOf("GhanaCardId", "BusinessCertificate", "MerchantAgreement", "StorefrontImage")

    @Test
    fun documentUploadIsOfferedUntilFourRequiredDocumentsAreIn() {
        assertTrue(stillHasMissingDocs(state(registered = false)))
        // Three of the four required documents plus an unrelated one still count as missing.
        assertTrue(stillHasMissingDocs(state("GhanaCardId", "BusinessCertificate", "MerchantAgreement", "Other")))
        assertFalse(stillHasMissingDocs(state(*allDocs)))
    }

    @Test
    fun registrationProgressFollowsTheStages() {
        // Once all four documents are in, the first argument and the complete flag pick the stage:
        // false and incomplete give verification, false and complete give no wallet, true and
        // complete give done.
        assertEquals(RegistrationProgress.FULL_REG_NOT_COMPLETED, RegistrationProgressResolver(true, state(registered = false))())
        assertEquals(RegistrationProgress.DOCUMENTS_NOT_UPLOADED, RegistrationProgressResolver(true, state("GhanaCardId"))())
        assertEquals(RegistrationProgress.VERIFICATION_IN_PROGRESS, RegistrationProgressResolver(false, state(*allDocs))())
        assertEquals(RegistrationProgress.WALLET_NOT_CREATED, RegistrationProgressResolver(false, state(*allDocs, complete = true))())
        assertEquals(RegistrationProgress.DONE, RegistrationProgressResolver(true, state(*allDocs, complete = true))())
    }
}
