package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Games (the service can't be had here). Achievements are logged under
 * the tag "Games"; saved games live in memory for the process. A commit of a saved game that was
 * opened before another commit of the same name is kept as a conflict, which the next open
 * reports until it is resolved. The service records no device names.
 */
public class Games {
    private static final String TAG = "Games";
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final Snapshots Snapshots = new SavedGames();

    public static class AchievementsApi {
        public void setSteps(GoogleApiClient client, String id, int numSteps) {
            Log.d(TAG, "setSteps " + id + " " + numSteps);
        }

        public void unlock(GoogleApiClient client, String id) {
            Log.d(TAG, "unlock " + id);
        }

        /**
         * The client is not used and the intent carries only an action string, whereas Play Games
         * returns one that opens its achievements screen.
         */
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    private static class SavedGames implements Snapshots {
        /** Per name: the saved game first, then the commits in conflict with it. */
        private final Map<String, List<Entity>> saved = new LinkedHashMap<String, List<Entity>>();

        @Override
        public synchronized PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
            List<SnapshotMetadata> list = new ArrayList<SnapshotMetadata>();
            for (List<Entity> versions : saved.values()) {
                list.add(versions.get(0));
            }
            return new PendingResult<LoadSnapshotsResult>(new Result(GamesStatusCodes.STATUS_OK, null, null, new SnapshotMetadataBuffer(list)));
        }

        @Override
        public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
            Log.d(TAG, "open " + fileName);
            List<Entity> versions = saved.get(fileName);
            Result result;
            if (versions == null) {
                // 4000 is "snapshot not found".
                result = createIfNotFound ? new Result(GamesStatusCodes.STATUS_OK, new Entity(fileName, null), null, null)
                        : new Result(4000, null, null, null);
            } else if (versions.size() > 1) {
                result = new Result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, versions.get(0).copy(), versions.get(1).copy(), null);
                result.conflictId = fileName;
            } else {
                result = new Result(GamesStatusCodes.STATUS_OK, versions.get(0).copy(), null, null);
            }
            return new PendingResult<OpenSnapshotResult>(result);
        }

        @Override
        public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
                SnapshotMetadataChange metadataChange) {
            // The committed object itself becomes the stored version and nothing closes it, so a
            // later writeBytes on it still changes the saved game, unlike Play Games, where
            // commitAndClose closes the snapshot.
            Entity entity = (Entity) snapshot;
            // A change with no description sets it to null here, whereas in Play Games a field
            // left unset keeps its old value.
            entity.description = metadataChange.getDescription();
            entity.lastModified = System.currentTimeMillis();
            Log.d(TAG, "commitAndClose " + entity.name + " " + entity.description);
            List<Entity> versions = saved.get(entity.name);
            if (versions == null) {
                versions = new ArrayList<Entity>();
                saved.put(entity.name, versions);
                versions.add(entity);
            } else if (versions.get(0) == entity.base) {
                versions.set(0, entity);
            } else {
                versions.add(entity);
            }
            return new PendingResult<CommitSnapshotResult>(new Result(GamesStatusCodes.STATUS_OK, null, null, null));
        }

        @Override
        public synchronized PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata) {
            Log.d(TAG, "delete " + metadata.getUniqueName());
            saved.remove(metadata.getUniqueName());
            return new PendingResult<DeleteSnapshotResult>(new Result(GamesStatusCodes.STATUS_OK, null, null, null));
        }

        @Override
        public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
            // Only logged: the snapshot is not closed and can still be committed afterwards,
            // unlike Play Games, where discardAndClose closes it without saving.
            Log.d(TAG, "discardAndClose " + snapshot.getMetadata().getUniqueName());
        }

        /** The chosen snapshot becomes the saved game in place of the first conflict; then it is opened again. */
        @Override
        public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
            Entity resolved = new Entity(conflictId, null);
            resolved.description = snapshot.getMetadata().getDescription();
            resolved.lastModified = snapshot.getMetadata().getLastModifiedTimestamp();
            try {
                resolved.data = snapshot.getSnapshotContents().readFully();
            } catch (IOException e) {
                Log.e(TAG, "resolveConflict", e);
            }
            Log.d(TAG, "resolveConflict " + conflictId + " " + resolved.description);
            List<Entity> versions = saved.get(conflictId);
            if (versions == null) {
                versions = new ArrayList<Entity>();
                saved.put(conflictId, versions);
                versions.add(resolved);
            } else {
                if (versions.size() > 1) {
                    versions.remove(1);
                }
                versions.set(0, resolved);
            }
            return open(client, conflictId, true);
        }
    }

    private static class Entity implements Snapshot, SnapshotMetadata, SnapshotContents {
        final String name;
        /** The saved version this one was opened from. */
        final Entity base;
        String description;
        long lastModified;
        byte[] data = new byte[0];

        Entity(String name, Entity base) {
            this.name = name;
            this.base = base;
        }

        Entity copy() {
            Entity copy = new Entity(name, this);
            copy.description = description;
            copy.lastModified = lastModified;
            copy.data = data;
            return copy;
        }

        @Override
        public SnapshotMetadata getMetadata() {
            return this;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public String getUniqueName() {
            return name;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String getDeviceName() {
            return null;
        }

        @Override
        public long getLastModifiedTimestamp() {
            return lastModified;
        }

        @Override
        public boolean writeBytes(byte[] content) {
            data = content.clone();
            return true;
        }

        @Override
        public byte[] readFully() {
            return data.clone();
        }
    }

    private static class Result implements Snapshots.LoadSnapshotsResult, Snapshots.OpenSnapshotResult,
            Snapshots.CommitSnapshotResult, Snapshots.DeleteSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final SnapshotMetadataBuffer snapshots;
        String conflictId;

        Result(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, SnapshotMetadataBuffer snapshots) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.snapshots = snapshots;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Snapshot getSnapshot() {
            return snapshot;
        }

        @Override
        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        @Override
        public String getConflictId() {
            return conflictId;
        }

        @Override
        public SnapshotMetadataBuffer getSnapshots() {
            return snapshots;
        }
    }
}
