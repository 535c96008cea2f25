/*
 * Carries the number of screenshot jobs created, as an immutable value whose equals, hashCode and
 * toString all derive from that one count.
 */
package com.dynatrace.android.sessionreplay.core.usecases.syncjob;

public final class CreateSyncJobsResult {
    public final int screenshotJobCount;

    public CreateSyncJobsResult(final int screenshotJobCount) {
        this.screenshotJobCount = screenshotJobCount;
    }
    public final int getScreenshotJobCount() {
        return screenshotJobCount;
    }

    @Override
    public String toString() {
        return "CreateSyncJobsResult(screenshotJobCount=" + screenshotJobCount + ')';
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreateSyncJobsResult)) {
            return false;
        }

        final CreateSyncJobsResult result = (CreateSyncJobsResult) other;
        return screenshotJobCount == result.screenshotJobCount;
    }

    @Override
    public int hashCode() {
        // The count serves as its own hash, so equal counts hash equally; a count of 5 hashes to
        // 5.
        return screenshotJobCount;
    }
}
