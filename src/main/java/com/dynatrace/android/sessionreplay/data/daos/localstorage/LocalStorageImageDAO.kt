/*
 * Stores screenshot bytes as files named by id in one directory under the app's files dir: Tmp
 * uses tmp and Final uses screenshots. Every operation resolves the directory anew, creating it if
 * absent. Each operation is synchronized on the instance, so calls on one DAO object never
 * overlap, but separate instances do not share a lock. Missing files and IOExceptions from reads
 * and writes come back as FileError results.
 */
package com.dynatrace.android.sessionreplay.data.daos.localstorage

import android.content.Context
import com.dynatrace.android.sessionreplay.data.daos.ImageDAO
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Result.Error
import com.dynatrace.android.sessionreplay.model.Result.Success
import java.io.File
import java.io.IOException

internal sealed class LocalStorageImageDAO(private val path: String) : ImageDAO {
    class Tmp(appContext: Context) : LocalStorageImageDAO("${appContext.filesDir.absolutePath}/tmp")
    class Final(appContext: Context) : LocalStorageImageDAO("${appContext.filesDir.absolutePath}/screenshots")

    /**
     * Re-evaluated on each access; the mkdirs result is not checked.
     */
    private val directory: File
        get() {
            val directory = File(path)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            return directory
        }

    @Synchronized
    override fun save(id: String, bytes: ByteArray): Result<ScreenshotInfo, FileError> {
        val screenshotFile = File(directory, id)

        return try {
            // Overwrites any existing file with the same id; the returned size is read back from
            // disk.
            screenshotFile.writeBytes(bytes)
            Success(ScreenshotInfo(id, screenshotFile.length()))
        } catch (e: IOException) {
            return Error(FileError.IOError(e))
        }
    }

    @Synchronized
    override fun deleteAll(exceptions: Set<String>): Result<Long, FileError> {
        var deletedFileSize = 0L
        // Empty exceptions delete every entry; otherwise entries whose name is in the set are
        // kept. Example: a (100 bytes) and b (50) with exceptions {b} delete a and return 100.
        if (exceptions.isEmpty()) {
            directory.listFiles()?.forEach { file ->
                deletedFileSize += file.length()
                file.delete()
            }
        } else {
            directory
                .listFiles()
                ?.filter { !exceptions.contains(it.name) }
                ?.forEach { file ->
                    deletedFileSize += file.length()
                    file.delete()
                }
        }
        return Success(deletedFileSize)
    }

    @Synchronized
    override fun getCurrentStorageSize(): Result<Long, FileError> {
        var totalFileSize = 0L
        // Only regular files directly in the directory count; subdirectories add zero and are not
        // descended into; a null listing yields 0.
        directory
            .listFiles()
            ?.forEach { file ->
                totalFileSize += if (file.isFile) file.length() else 0
            }
        return Success(totalFileSize)
    }

    @Synchronized
    override fun delete(id: String): Boolean {
        return File(directory, id).delete()
    }

    @Synchronized
    override fun getInfo(id: String): Result<ScreenshotInfo, FileError> {
        val file = File(directory, id)
        return if (file.exists()) {
            Success(ScreenshotInfo(id, file.length()))
        } else {
            Error(FileError.NotFound(file.path))
        }
    }

    @Synchronized
    override fun get(id: String): Result<ByteArray, FileError> {
        val file = File(directory, id)
        return try {
            // A missing file is NotFound with its path; read failures become IOError.
            if (file.exists()) {
                Success(file.readBytes())
            } else {
                Error(FileError.NotFound(file.path))
            }
        } catch (e: IOException) {
            return Error(FileError.IOError(e))
        }
    }
}
