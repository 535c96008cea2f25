/*
 * Renders a scrollable column with one DocumentSection per status item in the list, in list order.
 * Five parallel per-index state lists (collapsed, opened, file name, file, uri) are remembered
 * once, sized from the list at first composition. All five are handed to every section, which
 * tells its own slot apart by its index. Each row also gets a display title, the raw type string
 * and an item that is non-null only when the merchant's record shows that type as already
 * uploaded.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections

import resources.StringResources
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.enums.DocumentType
import com.ralnerel.merchants.network.models.response.document.status.DocumentStatusResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.theme.padding32
import kotlinx.coroutines.CoroutineScope
import java.io.File

@Composable
fun StepOne(
    list: ArrayList<DocumentStatusResponseItem>?,
    uploadDocument: (CoroutineScope, String, File, MutableState<Boolean>, MutableState<String>) -> Unit,
    downloadAgreementForm: () -> Unit
) {
    // get ui state from app store for merchant info update handling
    val uiState by IData.authStore.uiState.collectAsState()

    // A single interaction source is created once and shared by every section.
    val interactionSource = remember { MutableInteractionSource() }

    val initialValue = true
    // Every section starts collapsed; a null list gives empty state lists here and below.
    val document1UploadCollapsed = remember { mutableStateOf<List<Boolean>>(MutableList(list?.size ?: 0) { initialValue }) }

    val initialOpenedValue = false
    val document1UploadOpened = remember { mutableStateOf<List<Boolean>>(MutableList(list?.size ?: 0) { initialOpenedValue }) }

    val initialDefaultFileName = ""
    val document1UploadFileName = remember { mutableStateOf<List<String>>(MutableList(list?.size ?: 0) { initialDefaultFileName }) }

    // Each file slot starts as an empty-path File and each uri slot as Uri.EMPTY.
    val defaultValueFile = File("")
    val document1UploadFile = remember { mutableStateOf<List<File>>(MutableList(list?.size ?: 0) { defaultValueFile }) }

    val defaultValueUri: Uri = Uri.EMPTY
    val document1UploadUri = remember { mutableStateOf<List<Uri>>(MutableList(list?.size ?: 0) { defaultValueUri }) }

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = padding32)
    ) {
        // A null list renders an empty column.
        list?.forEachIndexed { index, it ->
            val title = when (it.documentType) {
                "GhanaCardId" -> {
                    stringResource(StringResources.ghana_card)
                }
                "BusinessCertificate" -> {
                    stringResource(StringResources.business_certificate)
                }
                "AgreementForm" -> {
                    stringResource(StringResources.agreement_form)
                }
                "StoreFrontImage" -> {
                    stringResource(StringResources.store_front_image)
                }
                else -> {
                    // Any type outside the four known ones is shown by its raw type string.
                    it.documentType
                }
            }

            val type = it.documentType

            // The item is null for types DocumentType doesn't define and for types not yet
            // uploaded, so DocumentSection receives null in both cases.
            val item = try {
                // valueOf rejects document types the app doesn't know
                DocumentType.valueOf(it.documentType)
                // Only the first merchantInfo entry is checked, with two name aliases: an item of
                // type "AgreementForm" matches an uploaded "MerchantAgreement", and
                // "StoreFrontImage" matches "StorefrontImage".
                val alreadyUploaded = uiState.merchantInfo?.getOrNull(0)?.documentsUploaded?.firstOrNull { x ->
                    x == it.documentType || (it.documentType == "AgreementForm" && x == "MerchantAgreement")
                            || (it.documentType == "StoreFrontImage" && x == "StorefrontImage")
                }
                if (alreadyUploaded != null) {
                    // Looks up the first list entry with this type, so with unique types it is the
                    // current item; no match gives unverified.
                    val verified = list.firstOrNull { y -> y.documentType == it.documentType }
                    DocumentStatusResponseItem(it.documentType, verified?.isVerified ?: false)
                } else {
                    null
                }
            } catch (e: IllegalArgumentException) {
                null
            }

            // The same shared state lists go to every section, each one addressed through this
            // index.
            DocumentSection(
                index = index,
                title,
                type,
                item,
                document1UploadOpened,
                document1UploadFileName,
                document1UploadFile,
                document1UploadUri,
                document1UploadCollapsed,
                interactionSource,
                uploadDocument,
                downloadAgreementForm
            )
        }
    }
}
