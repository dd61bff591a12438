package com.google.android.gms.games.snapshot;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the list of saved games that a Play Games load answers.
 */
public class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private List<SnapshotMetadata> items;

    public SnapshotMetadataBuffer(List<SnapshotMetadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public SnapshotMetadata get(int position) {
        return items.get(position);
    }

    /** Frees the buffer: it holds nothing afterwards. */
    public void release() {
        items = Collections.emptyList();
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return items.iterator();
    }
}
