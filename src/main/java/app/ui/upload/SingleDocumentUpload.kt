/*
 * Starts the upload of one document. It first sets the uploading flag to true, then passes the
 * scope, the document type, the picked file and both state holders to uploadDocument, which
 * receives the same flag and status states to update.
 */
package app.ui.upload

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class SingleDocumentUpload(
    private val singleDocUploading: MutableState<Boolean>,
    private val uploadDocument: (CoroutineScope, String, File, MutableState<Boolean>, MutableState<String>) -> Unit,
    private val scope: CoroutineScope,
    private val documentType: String,
    private val file: MutableState<File>,
    private val singleDocStatus: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        singleDocUploading.value = true
        // The file is read now, so a later pick does not change this upload.
        uploadDocument.invoke(
            scope,
            documentType,
            file.value,
            singleDocUploading,
            singleDocStatus
        )
    }
}
