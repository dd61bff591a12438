package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the metadata that a Play Games commit changes: the description.
 */
public class SnapshotMetadataChange {
    private final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only a description can be set; the real builder also sets a cover image, played time and
     * progress value.
     */
    public static class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
