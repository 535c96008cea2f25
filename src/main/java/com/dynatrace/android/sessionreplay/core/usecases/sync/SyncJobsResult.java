/*
 * Models the outcome of running sync jobs as result subtypes, where Finished carries how many jobs
 * ran and how many of them succeeded, with value-based equality, hashing and printing over both
 * counts.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync;

public abstract class SyncJobsResult {
    /**
     * The constructor is protected: Finished and jobs.SyncJobsStopped are the result kinds,
     * none other is meant.
     */
    protected SyncJobsResult() {}

    public static final class Finished extends SyncJobsResult {
        public final int totalJobs;
        public final int successJobs;

        /**
         * Neither count is checked, so any int pair is accepted, including negatives or
         * successJobs greater than totalJobs.
         */
        public Finished(final int totalJobs, final int successJobs) {
            this.totalJobs = totalJobs;
            this.successJobs = successJobs;
        }

        public final int getTotalJobs() {
            return totalJobs;
        }

        public final int getSuccessJobs() {
            return successJobs;
        }

        @Override
        public String toString() {
            return "Finished(totalJobs=" + totalJobs + ", successJobs=" + successJobs + ')';
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Finished)) {
                return false;
            }

            final Finished finished = (Finished) other;
            if (totalJobs != finished.totalJobs) {
                return false;
            }
            return successJobs == finished.successJobs;
        }

        @Override
        public int hashCode() {
            // Combines the counts as totalJobs*31+successJobs, so Finished(3, 2) hashes to 95, and
            // equal objects hash alike because equals compares the same two fields. Overflow only
            // wraps the hash.
            return (totalJobs * 31) + successJobs;
        }
    }
}
