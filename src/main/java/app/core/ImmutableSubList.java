/*
 * Read-only view over the index window [offset, offset + size) of a kotlin AbstractList. Each get
 * is shifted by offset into the backing list, so no elements are copied, and the view reads
 * whatever the backing list holds at call time.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public final class ImmutableSubList extends kotlin.collections.AbstractList implements RandomAccess {
    public final kotlin.collections.AbstractList list;
    public final int offset;
    public final int size;

    public ImmutableSubList(kotlin.collections.AbstractList list, int fromIndex, int toIndex) {
        this.list = list;
        this.offset = fromIndex;
        // Prefs.checkRange is given the bounds and the backing list's size before size is derived
        // from them.
        Prefs.checkRange(fromIndex, toIndex, list.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override  // kotlin.collections.AbstractList
    public final int getSize() {
        return this.size;
    }

    @Override  // java.util.List
    public final Object get(int index) {
        int size = this.size;
        if(index < 0 || index >= size) {
            // The message is built by ValueConverter.joinWithIndices from the index, the size and
            // the two labels; for example, index 5 on a view of size 3 ends here.
            NullCheckHelper.throwIndexOutOfBounds(ValueConverter.joinWithIndices(index, size, "index: ", ", size: "));
            return null;
        }
        return this.list.get(index + this.offset);
    }

    @Override  // kotlin.collections.AbstractList
    public final List subList(int fromIndex, int toIndex) {
        Prefs.checkRange(fromIndex, toIndex, this.size);
        // Nested views are rebased onto the original list instead of wrapping this view. For
        // example, offset 2 with subList(1, 3) gives a view of the backing list from 3 to 5.
        return new ImmutableSubList(this.list, fromIndex + this.offset, toIndex + this.offset);
    }
}
