/*
 * Saves, reads and deletes screenshot files by name, and reports file info and the total storage
 * size, with failures returned as FileError results.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo;
import com.dynatrace.android.sessionreplay.model.FileError;
import com.dynatrace.android.sessionreplay.model.Result;

import java.util.Set;

public interface ImageDAO {
    Result<ScreenshotInfo, FileError> save(String fileName, byte[] content);
    Result<byte[], FileError> get(String fileName);
    Result<Long, FileError> deleteAll(Set<String> fileNames);

    Result<ScreenshotInfo, FileError> getInfo(String fileName);
    Result<Long, FileError> getCurrentStorageSize();
    /**
     * Unlike the other methods, this reports its outcome only as a boolean, with no FileError.
     */
    boolean delete(String fileName);
}
