/*
 * Array-backed mutable list that grows to size*3/2+1 when full. Every mutator calls
 * ensureIsMutable and increments modCount. EMPTY is a frozen zero-length instance shared by all
 * callers.
 */
package app.core;

import java.util.Arrays;

public final class ObjectArrayList<E> extends AbstractMutableList<E> {
    public static final ObjectArrayList EMPTY;
    public E[] elements;
    public int size;

    static {
        // Marked immutable, so the shared empty list cannot be changed through add, set or remove.
        ObjectArrayList list = new ObjectArrayList(0, new Object[0]);
        EMPTY = list;
        list.isMutable = false;
    }

    /**
     * Uses the given array as backing storage; i must not exceed its length.
     */
    public ObjectArrayList(int i, Object[] objArr) {
        this.elements = (E[])objArr;
        size = i;
    }

    @Override
    public void add(int i, E e) {
        ensureIsMutable();
        if (i < 0 || i > size) {
            LegacyKmsSerializer.throwIndexOutOfBounds(ValueConverter.newBuilderFrom(i, "Index:", ", Size:"), size);
        } else {
            int size2 = size;
            // If there is spare room, the tail shifts right by one in place. If the array is full,
            // a new one of length size*3/2+1 is made (4 grows to 7), and the head and tail are
            // copied one slot apart to leave index i free.
            if (size2 < this.elements.length) {
                E[] eArr = this.elements;
                System.arraycopy(eArr, i, eArr, i + 1, size2 - i);
            } else {
                E[] eArr2 = (E[]) new Object[((size2 * 3) / 2) + 1];
                System.arraycopy(this.elements, 0, eArr2, 0, i);
                System.arraycopy(this.elements, i, eArr2, i + 1, this.size - i);
                this.elements = eArr2;
            }
            this.elements[i] = e;
            this.size++;
            this.modCount++;
        }
    }

    @Override
    public boolean add(E e) {
        ensureIsMutable();
        int size2 = size;
        E[] eArr = this.elements;
        // Grows only when full; from size 0 the new length is 1, since 0*3/2+1 is 1.
        if (size2 == eArr.length) {
            this.elements = (E[]) Arrays.copyOf(eArr, ((size2 * 3) / 2) + 1);
        }
        E[] eArr2 = this.elements;
        int i = size;
        size = i + 1;
        eArr2[i] = e;
        this.modCount++;
        return true;
    }

    @Override
    public AbstractMutableList<E> withCapacity(int i) {
        // The new capacity must hold every current element; copyOf pads the extra slots with
        // nulls.
        if (i >= size) {
            return new ObjectArrayList<>(size, Arrays.copyOf(this.elements, i));
        }
        InvalidArgumentHandler.throwInvalidArgument();
        return null;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= size) {
            LegacyKmsSerializer.throwIndexOutOfBounds(ValueConverter.newBuilderFrom(i, "Index:", ", Size:"), size);
        }
    }

    @Override
    public E get(int i) {
        checkIndex(i);
        return elements[i];
    }

    @Override
    public E remove(int i) {
        ensureIsMutable();
        checkIndex(i);
        E[] eArr = this.elements;
        E e = eArr[i];
        int i2 = size;
        // Removing the last element needs no shift, and the vacated slot keeps its old reference.
        if (i < i2 - 1) {
            System.arraycopy(eArr, i + 1, eArr, i, (i2 - i) - 1);
        }
        size--;
        this.modCount++;
        return e;
    }

    @Override
    public E set(int i, E e) {
        ensureIsMutable();
        checkIndex(i);
        E[] eArr = this.elements;
        E e2 = eArr[i];
        eArr[i] = e;
        modCount++;
        return e2;
    }

    @Override
    public int size() {
        return size;
    }
}
