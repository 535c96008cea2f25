package jobs

import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncJobsResult

/**
 * The sync was stopped before all jobs ran; nothing more is sent in this run.
 */
object SyncJobsStopped : SyncJobsResult() {
    /**
     * A fixed name, since the object has no fields worth printing.
     */
    override fun toString(): String = "SyncJobsStopped"
}
