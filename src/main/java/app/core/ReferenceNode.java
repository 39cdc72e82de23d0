/*
 * Linked node that holds its value directly when kind is 0 and through a WeakReference otherwise.
 * get unwraps the reference and may return null after collection. The second constructor links
 * parent and next both ways.
 */
package app.core;

import java.lang.ref.WeakReference;

public final class ReferenceNode {

    public ReferenceNode next;
    public ReferenceNode parent;
    public final int kind;
    public Object value;

    public ReferenceNode(int i) {
        this.kind = i;
    }
    public ReferenceNode(ReferenceNode n, int i) {
        this.kind = i;
        this.parent = n;
        n.next = this;
    }
    public final Object get() {
        switch (kind) {
        case 0:
            return value;
        default:
            return ((WeakReference)value).get();
        }
    }
}
