/*
 * Stores checkpoints tied to an event id and reads them back by that id, with failures returned as
 * DataError results.
 */
package com.dynatrace.android.sessionreplay.data.daos;

import com.dynatrace.android.sessionreplay.model.Checkpoint;
import com.dynatrace.android.sessionreplay.model.DataError;
import com.dynatrace.android.sessionreplay.model.Result;

import java.util.List;

public interface CheckpointDAO {
    Result<Checkpoint, DataError> create(Checkpoint checkpoint, String eventId);
    Result<List<Checkpoint>, DataError> getByEventId(String eventId);
}
