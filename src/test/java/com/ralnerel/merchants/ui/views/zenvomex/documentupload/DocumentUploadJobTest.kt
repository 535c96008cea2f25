/*
 * Tests the document upload screen on the real activity under Robolectric: choosing a picture from
 * the gallery, files or camera, removing it, downloading the agreement form and showing a verified
 * document. Pictures serves one four-byte picture named card.jpg for any URI; tests register it
 * under "test.pictures" or under MediaStore.AUTHORITY before opening the screen. openDocument
 * brings the screen up. answer and pickPicture reply to the activities the screen starts for a
 * result, by taking the next one from the activity's shadow and handing back a result, so the
 * screen must have made its request before they run. Each test creates its merchant with
 * MerchantFixture.merchant under its own wallet number.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.ui.views.MainActivity
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture.openFromDrawer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentUploadJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    /** The test's own content: one picture, as a gallery's (or the camera's MediaStore) provider hands it out. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        // Ignores projection and selection and returns one row whose display name is card.jpg; the
        // tests wait for that name on screen.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("card.jpg")) }
        // Each call writes a new four-byte temporary file and opens it read-only.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("card", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) },
                ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        // Stores nothing and returns the given URI with "1" appended, so an insert still gets back
        // a URI.
        override fun insert(uri: Uri, v: ContentValues?) = Uri.withAppendedPath(uri, "1")
        // Delete and update report zero rows changed.
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** Logs [walletNumber] in, opens document upload from the drawer (past the prompt, if shown) and opens [document]. */
    private fun openDocument(walletNumber: String, document: String, prompt: Boolean = true): ActivityScenario<MainActivity> {
        // The activity starts before openFromDrawer, which clears the states, turns biometrics off
        // and logs in.
        val scenario = app.launch()
        app.openFromDrawer(compose, walletNumber, "Upload Documents")
        // With prompt set, the test waits for the upload prompt and taps its last "Upload now"
        // node before the list of documents.
        if (prompt) {
            app.waitForText("Upload now")
            compose.onAllNodesWithText("Upload now").onLast().performClick()
        }
        app.waitForText(document)
        compose.onAllNodesWithText(document).onFirst().performClick()
        compose.waitForIdle()
        // The caller closes the scenario, through use in every test here.
        return scenario
    }

    /** Answers the runtime permission request the screen made for [permission], as the system's dialog does. */
    private fun ActivityScenario<MainActivity>.answer(permission: String, granted: Boolean) = onActivity {
        // Takes the permission request the screen started; if it started none, the lookup gives
        // null and .intent throws.
        val request = shadowOf(it).nextStartedActivityForResult.intent
        // The request must ask for exactly this one permission.
        assertEquals(listOf(permission), request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
        // The permission is granted before the result arrives, so a permission check made while
        // handling the result sees it.
        if (granted) shadowOf(it.application).grantPermissions(permission)
        // Hands back RESULT_OK with the permission's name and a granted or denied code, the way
        // the system dialog answers.
        shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(permission))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
    }

    /** Opens the media options, taps [option] and answers the picker it starts with the test picture; returns the picker's request. */
    private fun ActivityScenario<MainActivity>.pickPicture(option: String): Intent {
        compose.onAllNodesWithContentDescription("Outlined.Add").onFirst().performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText(option).onFirst().performClick()
        compose.waitForIdle()
        // The request is set inside the onActivity block and returned after it.
        lateinit var request: Intent
        onActivity {
            request = shadowOf(it).nextStartedActivityForResult.intent
            shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.pictures/card.jpg")))
        }
        // The file's name on screen shows the pick was taken.
        app.waitForText("card.jpg")
        return request
    }

    @Test
    fun merchantUploadsAPictureFromTheGallery() {
        MerchantFixture.merchant("505000011")
        // Registered before the screen opens, so the URI the picker hands back can be resolved.
        Robolectric.setupContentProvider(Pictures::class.java, "test.pictures")
        openDocument("505000011", "Ghana Card").use { scenario ->
            scenario.pickPicture("Gallery")
            compose.onAllNodesWithText("Upload").onLast().performClick()
            app.waitForText("Document uploaded")
            app.waitForText("Uploaded, waiting for verification")
        }
    }

    @Test
    fun filesOpensThePdfPickerAndARemovedFileCannotBeUploaded() {
        MerchantFixture.merchant("505000015")
        Robolectric.setupContentProvider(Pictures::class.java, "test.pictures")
        openDocument("505000015", "Ghana Card").use { scenario ->
            assertEquals("application/pdf", scenario.pickPicture("Files").type)
            // Upload is enabled while a file is chosen; deleting it must disable the button again.
            compose.onAllNodesWithText("Upload").onLast().assertIsEnabled()
            compose.onAllNodesWithContentDescription("Outlined.Delete").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithText("Upload").onLast().assertIsNotEnabled()
        }
    }

    @Test
    fun theCameraOpensOnlyOnceItsPermissionIsGranted() {
        MerchantFixture.merchant("505000012")
        // This test registers the provider under MediaStore.AUTHORITY instead of "test.pictures",
        // as the camera path reaches its picture through MediaStore.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        openDocument("505000012", "Ghana Card").use { scenario ->
            compose.onAllNodesWithContentDescription("Outlined.Add").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithText("Camera").onFirst().performClick()
            scenario.answer(Manifest.permission.CAMERA, granted = false)
            compose.waitForIdle()
            // After a denial no camera activity may be started.
            scenario.onActivity { assertNull(shadowOf(it).nextStartedActivityForResult) }
            // Tapping Camera again asks for the permission again, so answer finds a new request.
            compose.onAllNodesWithText("Camera").onFirst().performClick()
            scenario.answer(Manifest.permission.CAMERA, granted = true)
            compose.waitForIdle()
            scenario.onActivity {
                val camera = shadowOf(it).nextStartedActivityForResult
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
                // The camera's result carries an empty Intent, so the picture has to come from the
                // provider registered above.
                shadowOf(it).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
            }
            app.waitForText("card.jpg") // the picture the camera wrote, copied to the cache
        }
    }

    @Test
    fun agreementFormIsDownloadedOnceTheStoragePermissionIsGranted() {
        MerchantFixture.merchant("505000013")
        openDocument("505000013", "Agreement form").use { scenario ->
            val downloads = shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(DownloadManager::class.java))
            compose.onAllNodesWithText("Download agreement form").onFirst().performClick()
            scenario.answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, granted = false)
            compose.waitForIdle()
            // A denied permission must leave no download enqueued.
            assertEquals(0, downloads.requestCount)
            compose.onAllNodesWithText("Download agreement form").onFirst().performClick()
            scenario.answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, granted = true)
            app.waitForText("Merchant Agreement Form.pdf Downloaded")
            assertEquals(1, downloads.requestCount)
            // Looks through ids 0 to 99 for the first stored request and throws
            // NoSuchElementException if there is none.
            val request = shadowOf((0L..99L).firstNotNullOf { downloads.getRequest(it) })
            assertEquals("Merchant Agreement Form.pdf", request.title)
            // The address the request names serves the form.
            OkHttpClient().newCall(Request.Builder().url(request.uri.toString()).build()).execute().use {
                assertEquals("application/pdf", it.header("Content-Type"))
                // Every PDF file begins with "%PDF-".
                assertTrue(it.body!!.string().startsWith("%PDF-"))
            }
            // Moves the Compose clock on by 5.1 s, so the toast's delay runs out without waiting
            // in real time; waitUntil then polls up to 5 s for the toast to go.
            compose.mainClock.advanceTimeBy(5_100) // a timed toast hides itself
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Merchant Agreement Form.pdf Downloaded").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun aVerifiedDocumentShowsAsVerified() {
        val token = MerchantFixture.merchant("505000014")
        // The document is uploaded straight through the backend's API as a multipart "file" part
        // of three bytes, with type GhanaCardId, and the response is only closed.
        val file = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "card.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())).build()
        OkHttpClient().newCall(Request.Builder().url(TestServers.backend.baseUrl() + "/api/v1/document/upload?documentType=GhanaCardId")
            .header("Authorization", "Bearer $token").post(file).build()).execute().close()
        // The backend approves the account's document before the app opens.
        TestServers.backend.approve("233505000014")
        // prompt = false skips waiting for the "Upload now" prompt.
        openDocument("505000014", "Ghana Card", prompt = false).use {
            app.waitForText("Uploaded and verified")
        }
    }
}
