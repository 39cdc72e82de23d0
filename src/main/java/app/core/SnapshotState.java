/*
 * Holds an int value, an extra int, a fixed limit and valid/dirty flags; clone copies each field
 * into a new instance, sharing the holder reference.
 */
package app.core;

import java.io.Serializable;

public final class SnapshotState implements Serializable, Cloneable {
    public StateHolder holder;
    public int value;
    public int extra;
    public final int limit;
    public boolean valid;
    public boolean dirty;

    public SnapshotState(int limit) {
        this.limit = limit;
        this.valid = false;
        this.dirty = false;
    }

    @Override
    public final SnapshotState clone() {
        SnapshotState copy = new SnapshotState(this.limit);
        copy.holder = this.holder;
        copy.value = this.value;
        copy.extra = this.extra;
        copy.valid = this.valid;
        copy.dirty = this.dirty;
        return copy;
    }

    public final int getActiveValue() {
        // Only valid, clean state exposes value; e.g. dirty with value 5 returns
        // Integer.MAX_VALUE.
        return (this.valid && !this.dirty) ? this.value : Integer.MAX_VALUE;
    }
}
