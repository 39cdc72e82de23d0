package app.core;

import kotlin.coroutines.Continuation;

/**
 * A cursor of -1 means this slot holds no index.
 */
public final class ResultCursor extends Slot {
    public long cursor;
    public CoroutineSource request;

    @Override
    public final boolean reserve(SlotOwner owner) {
        SharedBuffer buffer = (SharedBuffer) owner;
        if (this.cursor >= 0) {
            return false;
        }
        long index = buffer.nextIndex;
        if (index < buffer.minIndex) {
            buffer.minIndex = index;
        }
        this.cursor = index;
        return true;
    }

    @Override
    public final Continuation[] consume(SlotOwner owner) {
        SharedBuffer buffer = (SharedBuffer) owner;
        long index = this.cursor;
        // The slot is reset before the index is released, so the slot can be reserved again.
        this.cursor = -1L;
        this.request = null;
        return buffer.releaseSlot(index);
    }
}
