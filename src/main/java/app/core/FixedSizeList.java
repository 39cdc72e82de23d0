/*
 * Abstract ProtobufList base, marked RandomAccess, that passes false to its superclass.
 */
package app.core;

import java.util.RandomAccess;

public abstract class FixedSizeList extends ProtobufList implements RandomAccess {
    protected FixedSizeList() {
        super(false);
    }
}
