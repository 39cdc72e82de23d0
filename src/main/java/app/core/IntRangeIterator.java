/*
 * Iterates ints from start toward end by step, end included. The constructor decides emptiness
 * from the sign of step, and nextInt uses hasMore to hand out end exactly once.
 */
package app.core;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Iterator;

public final class IntRangeIterator implements Iterator, KMappedMarker {
    public final int end;
    public boolean hasMore;
    public final int step;
    public int nextValue;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasElements;
        if (step > 0) {
            hasElements = start <= end;
        } else {
            hasElements = start >= end;
        }

        this.hasMore = hasElements;
        // An empty range, such as start 5, end 3, step 1, sets nextValue to end with hasMore
        // false, so the first nextInt goes straight to the exhausted branch.
        this.nextValue = !hasElements ? end : start;
    }

    @Override
	public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public Object next() {
        return this.nextInt();
    }

    public int nextInt() {
        int value = this.nextValue;
        // Reaching end returns it once and clears hasMore. For example, 1..3 with step 1 yields 1,
        // 2 and 3.
        if (value == this.end) {
            if (this.hasMore) {
                this.hasMore = false;
                return value;
            }
            ViewUtils.throwNoSuchElement();
            // Reached only if ViewUtils.throwNoSuchElement returns.
            return 0;
        }
        this.nextValue = this.step + value;
        return value;
    }

    @Override
	public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
