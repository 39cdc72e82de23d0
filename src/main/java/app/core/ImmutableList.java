/*
 * Abstract random-access list base that always passes false to ProtobufList's constructor.
 */
package app.core;

import java.util.RandomAccess;

public abstract class ImmutableList extends ProtobufList implements RandomAccess {
    protected ImmutableList() {
        super(false);
    }
}
