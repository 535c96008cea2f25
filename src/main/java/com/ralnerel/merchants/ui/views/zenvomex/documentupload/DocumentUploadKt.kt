/*
 * Shows the document upload screen. It collects the model's loading, prompt and document-status
 * flows and the auth store's UI state, and asks the model for the document status on entry. From
 * that state it picks one of three bodies. While loading, it shows a loader. Otherwise it shows
 * the prompt when showPrompt is set and the merchant has no uploaded documents; in every other
 * case it shows StepOne, wired to the model's upload and agreement-form download methods. Each
 * emission from these flows recomposes the screen and makes this choice again.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.lambdas.BiometricErrorHandler
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.AppBarTitle
import com.ralnerel.merchants.ui.components.MerchantLoader
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections.StepOne
import resources.StringResources

@Composable
fun DocumentUpload(model: DocumentUploadViewModel = viewModel(), onBackPressed: () -> Unit = {}) {
    // Only the top system-bar inset is taken, and the column below uses it for both its top and
    // its bottom padding.
    val padding = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()
    val isLoading = model.isLoading.collectAsState()
    val showPrompt = model.showPrompt.collectAsState()
    val document = model.documentStatusResponse.collectAsState()

    // The first merchantInfo entry's documentsUploaded works together with showPrompt to decide
    // whether the prompt appears. A missing list or merchant counts as having nothing uploaded.
    val auth = IData.authStore.uiState.collectAsState()

    // The key is the flow object, not its value. The request runs on entry and runs again only if
    // the model exposes a different flow instance; new emissions do not restart it.
    LaunchedEffect(model.documentStatusResponse) {
        model.documentStatus()
    }
    Column(modifier = Modifier.padding(start = padding8, top = padding.calculateTopPadding(), end = padding8, bottom = padding.calculateTopPadding()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally, content = {
        AppBarTitle("Document Upload", if (showPrompt.value) StringResources.empty_string else StringResources.require_documents, onBackPressed)
        if (!isLoading.value) {
            // The prompt is shown only while the merchant has no uploaded documents (or no merchant info yet)
            if (showPrompt.value && (auth.value.merchantInfo?.getOrNull(0)?.documentsUploaded?.isEmpty() ?: true)) {
                // Remembered per onBackPressed so the prompt gets the same lambda instance across
                // recompositions until onBackPressed changes.
                val onPromptBack = remember(onBackPressed) { { onBackPressed() } }
                // The second callback builds a BiometricErrorHandler with the model and 2, then
                // invokes the result at once.
                DocumentUploadPrompt(onPromptBack, { BiometricErrorHandler(model, 2)() })
            } else {
                // Receives the latest collected status, which is the flow's initial value until
                // documentStatus publishes a response.
                StepOne(document.value, model::uploadDocument, model::downloadAgreementForm)
            }
        } else {
            MerchantLoader(StringResources.loading_documents)
        }
    })
}
