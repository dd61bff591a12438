package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for a Play Games saved game's contents.
 */
public interface SnapshotContents {
    boolean writeBytes(byte[] content);

    byte[] readFully() throws IOException;
}
