/*
 * Abstract ProtobufList of ints that exposes its backing array and index-based access.
 */
package app.core;

import java.util.RandomAccess;

public abstract class IntArrayList extends ProtobufList implements RandomAccess {
    public int[] data;

    public abstract int getInt(int i);

    public abstract void removeAt(int i);
}
