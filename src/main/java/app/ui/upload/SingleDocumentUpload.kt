package app.ui.upload

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * The uploading flag is set before the call so the UI shows progress at once; the callee receives
 * the same state to clear it.
 */
internal class SingleDocumentUpload(
    private val singleDocUploading: MutableState<Boolean>,
    private val uploadDocument: (CoroutineScope, String, String?, MutableState<Boolean>, MutableState<String?>) -> Unit,
    private val scope: CoroutineScope,
    private val documentType: String,
    private val file: MutableState<String?>,
    private val singleDocStatus: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        singleDocUploading.value = true
        // The file path is read now; a null path is passed through unchanged.
        uploadDocument.invoke(
            scope,
            documentType,
            file.value,
            singleDocUploading,
            singleDocStatus
        )
    }
}
