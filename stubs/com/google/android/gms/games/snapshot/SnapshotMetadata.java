package com.google.android.gms.games.snapshot;

/**
 * Stand-in for a Play Games saved game's metadata.
 */
public interface SnapshotMetadata {
    String getUniqueName();

    String getDescription();

    String getDeviceName();

    long getLastModifiedTimestamp();
}
