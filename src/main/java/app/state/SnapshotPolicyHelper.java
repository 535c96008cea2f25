/*
 * Merge hook for a snapshot mutation policy that returns null for every input without reading the
 * policy or the records.
 */
package app.state;

import androidx.compose.runtime.SnapshotMutationPolicy;

public abstract class SnapshotPolicyHelper {
    public static Object mergeRecords(SnapshotMutationPolicy policy, Object previous, Object current, Object applied) {
        return null;
    }
}
