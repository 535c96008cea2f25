/*
 * Calls DocumentUploadViewModel.uploadDocument outside any screen and checks the state it leaves
 * in the two MutableStates it is given when an upload fails. One test logs in with an account that
 * has no merchant registration and stores its token in IData.authStore; the other points
 * merchants.api.url at a loopback port with nothing listening. The upload runs on Dispatchers.IO,
 * so each test polls against a 10 s deadline before asserting, and the assertions run even if the
 * deadline passes.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload

import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonParser
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DocumentUploadViewModelTest {

    @Test
    fun anUploadTheBackendRefusesEndsInFailure() {
        // An account without a merchant registration: the backend answers the upload with 403.
        TestServers.start()
        AppDriver.newAccount("505000021", "m505000021@example.com", "Secret#123")
        val login = Request.Builder().url(TestServers.backend.baseUrl() + "/api/v1/auth/login")
            .header("Authorization", Credentials.basic("233505000021", "Secret#123")).post("".toRequestBody()).build()
        // Logs in through the backend's API with basic credentials, using the number with its 233
        // prefix, and keeps the access token from the JSON answer.
        val token = OkHttpClient().newCall(login).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["accessToken"].asString }
        // Stored so the view model's request carries this account's token.
        IData.authStore.setAccessToken(token)

        // uploading starts true, so the test can see the view model set it to false.
        val uploading = mutableStateOf(true)
        val status = mutableStateOf("")
        val file = File.createTempFile("card", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        DocumentUploadViewModel().uploadDocument(CoroutineScope(Dispatchers.IO), "GhanaCardId", file, uploading, status)
        val end = System.currentTimeMillis() + 10_000
        // Waits for the toast rather than for uploading, as the assertions below also read the
        // toast's message.
        while (!ToastUtil.uiState.value.isToastShown && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("Failure", status.value)
        assertEquals(false, uploading.value)
        assertEquals("Some error occurred while uploading, please try again", ToastUtil.uiState.value.message)
    }

    @Test
    fun anUploadWithTheServerUnreachableEndsInFailure() {
        // A port that was just free and is closed again: the connection is refused.
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty("merchants.api.url", "http://127.0.0.1:$port")
        val uploading = mutableStateOf(true)
        val status = mutableStateOf("")
        val file = File.createTempFile("card", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        DocumentUploadViewModel().uploadDocument(CoroutineScope(Dispatchers.IO), "GhanaCardId", file, uploading, status)
        val end = System.currentTimeMillis() + 10_000
        // Polls until the view model clears uploading or 10 s pass.
        while (uploading.value && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("Failure", status.value)
        assertEquals(false, uploading.value)
    }
}
