/*
 * Holds the document-upload screen's state and runs its three network actions: fetching the status
 * of each document type, handing the agreement PDF to the system DownloadManager, and posting a
 * chosen file as a multipart upload. Loading and the status list sit in MutableStateFlows that
 * ViewModelResultHandler writes, and the screen reads them through read-only StateFlow getters.
 * The constructor can seed the status list, so the screen has data before documentStatus()
 * returns. Uploads run on the caller's scope and report through Compose states that the caller
 * passes in, and a successful upload refreshes the merchant through IData.authStore.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.draw.ViewModelResultHandler
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.enums.DocumentType
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiRoute
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.document.status.Status
import com.ralnerel.merchants.network.models.response.document.status.DocumentStatusResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.ToastUtil
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class DocumentUploadViewModel(
    documentStatusResponse: ArrayList<DocumentStatusResponseItem>? = null
) :
    ViewModel() {

    /**
     * The auth state is read once, when the view model is built, and uploadDocument takes its
     * accessToken from this copy for the Bearer header.
     */
    val authUiState = IData.authStore.uiState.value

    // Written by ViewModelResultHandler when the status call completes.
    val loadingMutableFlow = MutableStateFlow(false)
    private val loadingFlow = loadingMutableFlow.asStateFlow()

    /**
     * Public so the result handler can store the fetched list; it stays null until the constructor
     * seeds it or a status call returns.
     */
    val documentStatusMutableFlow =
        MutableStateFlow<ArrayList<DocumentStatusResponseItem>?>(null)
    private val documentStatusFlow = documentStatusMutableFlow.asStateFlow()

    /**
     * Starts true, so the prompt shows when the screen first reads showPrompt; toggleShowPrompt is
     * the only thing in this class that changes it.
     */
    private val showPromptMutableFlow = MutableStateFlow(true)
    private val showPromptFlow = showPromptMutableFlow.asStateFlow()

    init {
        // A null argument leaves the flow at null, while any non-null list, even an empty one, is
        // published as it is.
        documentStatusResponse?.let { documentStatusMutableFlow.value = it }
    }

    val documentStatusResponse: StateFlow<ArrayList<DocumentStatusResponseItem>?>
        get() = documentStatusFlow

    val showPrompt: StateFlow<Boolean>
        get() = showPromptFlow

    val isLoading: StateFlow<Boolean>
        get() = loadingFlow

    /**
     * Requests status for every DocumentType entry by name; ViewModelResultHandler (0) keeps the
     * previous list when no result arrives and clears loading on every outcome.
     */
    fun documentStatus() {
        // Set before the call is issued, so the indicator appears at once.
        loadingMutableFlow.value = true
        // Each enum constant goes out as its declared name, and the same list feeds both the
        // Status route and the call's argument.
        val documentTypes = DocumentType.entries.map { it.name }
        val route: ApiRoute = Status(documentTypes)
        // Inside the two run blocks, baseUrl, headers and apiCall resolve against the route and
        // the ApiService instance, so the view model is passed to the handler as
        // this@DocumentUploadViewModel.
        route.run {
            ApiService().run {
                apiCall(
                    ApiClient().service(baseUrl)
                        .documentStatus(headers, documentTypes),
                    ViewModelResultHandler(this@DocumentUploadViewModel, 0)
                )
            }
        }
    }

    fun downloadAgreementForm() {
        // The !! throws NullPointerException when MerchantApplication.instance is null.
        val downloadManager =
            MerchantApplication.instance?.baseContext!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A setting points the form's address at another server (runs and tests: the backend stand-in).
        var url = System.getProperty("merchants.agreementForm.url") ?: System.getenv("MERCHANTS_AGREEMENT_FORM_URL") ?:
            "https://content.merchant-portal.example/medialibraries/files.merchant-portal.example/TopUp/pdf/27-11-2024-Addendum-Merchant-Agreement.pdf"
        // The address is the system property if it is set, otherwise the environment variable,
        // otherwise the built-in address.
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle("Merchant Agreement Form.pdf")
        // The download may use either Wi-Fi or mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is saved into the public Downloads folder under a fixed file name.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            "Merchant Agreement Form.pdf"
        )
        // enqueue hands the transfer to the system service and returns without waiting; completion
        // shows in the system notification configured above.
        downloadManager.enqueue(request)
        ToastUtil.show(
            "Downloaded",
            "Merchant Agreement Form.pdf Downloaded", MessageType.Info
        )
    }


    /**
     * The screen calls this to show or hide the prompt; it writes the private flow behind
     * showPrompt.
     */
    fun toggleShowPrompt(showPrompt: Boolean) {
        showPromptMutableFlow.value = showPrompt
    }

    /**
     * Posts the file and reports the outcome through the two caller-owned states:
     * uploadingDocument becomes false and uploadingDocumentStatus becomes "Success" or "Failure".
     * Nothing here sets uploadingDocument to true.
     */
    fun uploadDocument(
        scope: CoroutineScope,
        documentType: String,
        file: File,
        uploadingDocument: MutableState<Boolean>,
        uploadingDocumentStatus: MutableState<String>,
    ) {

        // The blocking execute() runs on the IO dispatcher of the caller's scope, so the upload's
        // lifetime follows that scope, not viewModelScope.
        scope.launch(Dispatchers.IO) {
            val client = OkHttpClient()
            // A single part named "file" carries the file's bytes, with the file's name as its
            // filename and a generic binary media type.
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    file.name,
                    File(file.path).asRequestBody("application/octet-stream".toMediaType())
                )
                .build()
            // For example, a documentType of "ID" gives BASE_URL followed by
            // /api/v1/document/upload?documentType=ID.
            val url = AppConfig.BASE_URL + "/api/v1/document/upload?documentType=$documentType"

            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Accept", "text/plain")
                .addHeader("Content-Type", "multipart/form-data")

            request.addHeader("Authorization", "Bearer ${authUiState.accessToken}")

            // A network failure throws from execute() and is reported as a failed upload.
            val response = try {
                client.newCall(request.build()).execute()
            } catch (e: IOException) {
                // Only IOException is caught; the states are cleared, and the coroutine ends
                // before any response handling.
                uploadingDocument.value = false
                uploadingDocumentStatus.value = "Failure"
                ToastUtil.show(
                    "Error",
                    "Some error occurred while uploading, please try again", MessageType.Error
                )
                return@launch
            }

            // With a null body nothing below runs, so both states keep their earlier values and no
            // toast is shown.
            response.body?.let {
                uploadingDocument.value = false
                // Only an exact 200 counts as success; a 201 or 204, for example, is reported as
                // "Failure".
                uploadingDocumentStatus.value = if (response.code == 200) "Success" else "Failure"
                if (response.code == 200) {
                    // Refresh the merchant so the uploaded document is reflected
                    viewModelScope.launch {
                        // This runs on viewModelScope, off the IO upload coroutine, and is
                        // cancelled together with this view model.
                        IData.authStore.fetchMerchant()
                    }
                    ToastUtil.show("Success", "Document uploaded", MessageType.Success)
                } else ToastUtil.show(
                    "Error",
                    "Some error occurred while uploading, please try again", MessageType.Error
                )
            }

        }
    }

}
