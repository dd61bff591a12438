package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play Games saved-games service's calls and their results.
 */
public interface Snapshots {

    interface LoadSnapshotsResult {
        Status getStatus();

        SnapshotMetadataBuffer getSnapshots();
    }

    interface OpenSnapshotResult {
        Status getStatus();

        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    interface CommitSnapshotResult {
        Status getStatus();
    }

    interface DeleteSnapshotResult {
        Status getStatus();
    }

    PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload);

    /**
     * There is no overload taking a conflict resolution policy, unlike Play Games, so conflicts
     * always come back to the caller.
     */
    PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound);

    PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange metadataChange);

    PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata);

    void discardAndClose(GoogleApiClient client, Snapshot snapshot);

    PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot);
}
