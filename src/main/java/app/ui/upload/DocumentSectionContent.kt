/*
 * Wraps one DocumentSection call in a composable lambda object that captures every value the
 * section needs, so it can be passed where a parameterless composable is expected. The index and
 * document fields are forwarded as given. The shared MutableState lists for uploading flags,
 * status texts, files, uris and collapse flags are handed over as the same state objects, so any
 * writes to them are seen by every other holder of those states.
 */
package app.ui.upload

import android.net.Uri
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.network.models.response.document.status.DocumentStatusResponseItem
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections.DocumentSection
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class DocumentSectionContent(
    private val data: Int,
    private val documentName: String,
    private val documentType: String,
    private val documentStatus: DocumentStatusResponseItem,
    private val documentUploading: MutableState<List<Boolean>>,
    private val documentUploadStatus: MutableState<List<String>>,
    private val files: MutableState<List<File>>,
    private val uris: MutableState<List<Uri>>,
    private val uploadCollapsed: MutableState<List<Boolean>>,
    private val interactionSource: MutableInteractionSource,
    private val uploadDocument: (CoroutineScope, String, File, MutableState<Boolean>, MutableState<String>) -> Unit,
    private val downloadAgreementForm: () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are positional, so their order must match DocumentSection's parameters; the
        // upload lambda receives scope, document type, file and per-document state holders.
        DocumentSection(
            data,
            documentName,
            documentType,
            documentStatus,
            documentUploading,
            documentUploadStatus,
            files,
            uris,
            uploadCollapsed,
            interactionSource,
            uploadDocument,
            downloadAgreementForm
        )
    }
}
