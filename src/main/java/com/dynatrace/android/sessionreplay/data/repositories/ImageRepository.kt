/*
 * Stores screenshot images through the DAO and keeps their total size within a byte limit, which
 * is 10 MiB by default. The used size is asked of the DAO on every read, so each check sees the
 * current total.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import com.dynatrace.android.sessionreplay.data.daos.ImageDAO
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result

internal class ImageRepository(private val imageDAO: ImageDAO, private val storageLimit: Long = DEFAULT_IMAGE_STORAGE_LIMIT) {

    /**
     * 0 is passed as the default if the size query fails.
     */
    private val usedStorageSize: Long
        get() = imageDAO.getCurrentStorageSize().getOrDefault(0L)

    /**
     * With the default limit of 10,485,760 and 10,000,000 already used, a 485,760 byte image fits
     * and one byte more does not.
     */
    fun canImageFit(size: Long) = (usedStorageSize + size) <= storageLimit

    fun get(imageId: String): Result<ByteArray, FileError> = imageDAO.get(imageId)

    fun delete(imageId: String): Result<Boolean, FileError> = Result.Success(imageDAO.delete(imageId))

    fun deleteAll(exceptions: Set<String>): Result<Long, FileError> {
        imageDAO.deleteAll(exceptions)
        // Measured after the deletion, so the result counts the freed space.
        val availableStorage = storageLimit - usedStorageSize
        return Result.Success(availableStorage)
    }

    fun save(screenshotInfo: ScreenshotInfo, image: ByteArray): Result<ScreenshotInfo, FileError> {
        val imageName = screenshotInfo.id

        // An image that is already stored is not written again
        return when (val info = imageDAO.getInfo(imageName)) {
            is Result.Success -> info
            is Result.Error -> {
                // The size checked is the one recorded in screenshotInfo, not the length of image.
                val size = screenshotInfo.size
                if (usedStorageSize + size <= storageLimit) {
                    imageDAO.save(screenshotInfo.id, image)
                } else {
                    Result.Error(FileError.StorageLimitReached(size))
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_IMAGE_STORAGE_LIMIT = 1024 * 1024 * 10L // 10 mb
    }
}
