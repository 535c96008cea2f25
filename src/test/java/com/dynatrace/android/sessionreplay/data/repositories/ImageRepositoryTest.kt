/*
 * Checks ImageRepository's 10 MiB budget for screenshots stored through LocalStorageImageDAO.Final
 * under the app's files directory. Saving, the fit check and deleteAll all work on one running
 * total of stored bytes.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.data.daos.localstorage.LocalStorageImageDAO
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageRepositoryTest {

    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Saves a zero-filled payload whose length matches the declared size.
     */
    private fun save(repo: ImageRepository, id: String, size: Int) =
        repo.save(ScreenshotInfo(id, size.toLong()), ByteArray(size))

    @Test
    fun screenshotsCountAgainstTheTenMebibyteLimit() {
        val repo = ImageRepository(LocalStorageImageDAO.Final(context))
        // 10,485,760 bytes, so the first save leaves exactly 1,000 free.
        val limit = 10 * 1024 * 1024

        assertTrue(save(repo, "a", limit - 1000) is Result.Success)
        // The check includes the limit: 1,000 free bytes take a 1,000-byte image but not one of
        // 1,001.
        assertTrue(repo.canImageFit(1000))
        assertFalse(repo.canImageFit(1001))

        // Over the limit nothing is written and the refused size is reported.
        assertEquals(Result.Error<ScreenshotInfo, FileError>(FileError.StorageLimitReached(1001)), save(repo, "b", 1001))
        assertFalse(File(context.filesDir, "screenshots/b").exists())
        // An exact fit is stored; a screenshot already stored is not written (nor counted) again.
        assertEquals(Result.Success<ScreenshotInfo, FileError>(ScreenshotInfo("c", 1000)), save(repo, "c", 1000))
        // Saving "c" a second time still returns Success with the same info.
        assertEquals(Result.Success<ScreenshotInfo, FileError>(ScreenshotInfo("c", 1000)), save(repo, "c", 1000))

        // Deleting all but "c" frees the space again.
        assertEquals(Result.Success<Long, FileError>(limit - 1000L), repo.deleteAll(setOf("c")))
    }
}
