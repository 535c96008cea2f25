package com.ralnerel.merchants.ui.views.zenvomex.documentupload

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture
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

    /** The test's own content: one picture, as a gallery's provider hands it out. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("card.jpg")) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("card", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) },
                ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, v: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun merchantUploadsAPictureFromTheGallery() {
        MerchantFixture.merchant("505000011")
        MerchantFixture.freshDevice()
        Robolectric.setupContentProvider(Pictures::class.java, "test.pictures")
        app.launch().use { scenario ->
            app.login("505000011", MerchantFixture.PASSWORD)
            app.waitForText("Welcome back")
            compose.onAllNodesWithContentDescription("Outlined.Menu").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithText("Upload Documents").onLast().performClick()
            app.waitForText("Upload now")
            compose.onAllNodesWithText("Upload now").onLast().performClick()
            app.waitForText("Ghana Card")
            compose.onAllNodesWithText("Ghana Card").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithContentDescription("Outlined.Add").onFirst().performClick()
            compose.waitForIdle()
            compose.onAllNodesWithText("Gallery").onFirst().performClick()
            compose.waitForIdle()
            scenario.onActivity {
                val picker = shadowOf(it).nextStartedActivityForResult
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.pictures/card.jpg")))
            }
            app.waitForText("card.jpg")
            compose.onAllNodesWithText("Upload").onLast().performClick()
            app.waitForText("Document uploaded")
            app.waitForText("Uploaded, waiting for verification")
        }
    }
}
