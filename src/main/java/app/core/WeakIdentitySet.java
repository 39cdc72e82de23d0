/*
 * Set backed by a HashMap from element to ReferenceNode, which the caller may supply, plus a node
 * chain starting at head, all under one read-write lock. The no-argument constructor selects mode
 * 0, which stores elements directly in nodes. The map constructor selects mode 1, which wraps them
 * in a WeakReference. contains treats a node whose get() is null as absent. add and addAll push
 * new nodes at head, and remove unlinks a node from both the chain and the map. Equality and
 * hashing use a per-instance id rather than the contents.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class WeakIdentitySet
implements Set {
    /**
     * Shared by all instances; getAndIncrement gives each set its own id.
     */
    public static final AtomicLong idCounter = new AtomicLong();
    public ReferenceNode head;
    /**
     * Assigned by the public constructors after the delegating call. It selects direct storage (0)
     * or weak storage (any other value) and the matching iterator.
     */
    public int mode;
    public final long instanceId = WeakIdentitySet.idCounter.getAndIncrement();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final AbstractMap map;

    public WeakIdentitySet() {
        this(new HashMap(), (byte)0);
        this.mode = 0;
    }

    public WeakIdentitySet(AbstractMap abstractMap) {
        this(abstractMap, (byte)0);
        this.mode = 1;
    }

    /**
     * Calling this directly leaves mode at its default of 0; the byte argument only selects this
     * overload.
     */
    public WeakIdentitySet(AbstractMap abstractMap, byte by) {
        this.map = abstractMap;
    }

    /**
     * The new node is built from the previous head. Mode 0 stores the object itself; other modes
     * store a WeakReference to it. remove treats parent as the link to the node that was head
     * before.
     */
    public final ReferenceNode createNode(Object object, ReferenceNode referenceNode) {
        switch (this.mode) {
            default: {
                ReferenceNode node = referenceNode != null ? new ReferenceNode(referenceNode, 1) : new ReferenceNode(1);
                node.value = new WeakReference<Object>(object);
                return node;
            }
            case 0: 
        }
        referenceNode = referenceNode != null ? new ReferenceNode(referenceNode, 0) : new ReferenceNode(0);
        referenceNode.value = object;
        return referenceNode;
    }

    @Override
    public final boolean add(Object object) {
        boolean bl = false;
        // Nulls are rejected before the lock is taken.
        if (object == null) {
            return false;
        }
        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            AbstractMap abstractMap = this.map;
            // An element already present as a map key leaves the set unchanged and returns false.
            boolean bl2 = abstractMap.containsKey(object);
            if (bl2) return bl;
            {
                this.head = this.createNode(object, this.head);
                abstractMap.put(object, this.head);
                bl = true;
            }
            return bl;
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Inserts the whole collection under one write-lock hold, skipping nulls. It returns true
        // if any element was new; for example, [a, null, a] on an empty set adds a once and
        // returns true.
        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            boolean bl = false;
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                boolean bl2;
                Object object = iterator.next();
                if (object == null) continue;
                AbstractMap abstractMap = this.map;
                boolean bl3 = abstractMap.containsKey(object);
                if (bl3) {
                    bl2 = false;
                } else {
                    this.head = this.createNode(object, this.head);
                    abstractMap.put(object, this.head);
                    bl2 = true;
                }
                bl = bl2 | bl;
            }
            return bl;
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public final void clear() {
        // Drops the chain and empties the map within one lock hold, so readers never see one
        // without the other.
        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            this.head = null;
            this.map.clear();
            return;
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean contains(Object object) {
        Lock lock = this.lock.readLock();
        ReferenceNode referenceNode;
        try {
            lock.lock();
            // Only the map lookup holds the read lock; the node's get() is checked after the lock
            // is released.
            referenceNode = (ReferenceNode)this.map.get(object);
        }
        finally {
            lock.unlock();
        }
        if (referenceNode != null && referenceNode.get() != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Sets compare equal only when their instance ids match, and ids are unique per instance,
        // so the contents never matter.
        if (this.getClass() != object.getClass()) {
            return false;
        }
        WeakIdentitySet other = (WeakIdentitySet)object;
        long l = this.instanceId;
        long l2 = other.instanceId;
        return l == l2;
    }

    @Override
    public final int hashCode() {
        long l = this.instanceId;
        // Long-style hash folding of the id plus 31; id 0 gives 31 and id 1 gives 32.
        return 31 + (int)(l ^ l >>> 32);
    }

    @Override
    public final boolean isEmpty() {
        // Judged by the chain head, read without taking the lock.
        return this.head == null;
    }

    @Override
    public final Iterator iterator() {
        // Mode 0 uses the one-argument SetIterator, and other modes use the byte overload.
        switch (this.mode) {
            default: {
                return new SetIterator(this, (byte)0);
            }
            case 0: 
        }
        return new SetIterator(this);
    }

    @Override
    public final boolean remove(Object object) {
        AbstractMap abstractMap = this.map;
        // Presence is checked through contains, which takes and releases the read lock. The entry
        // is looked up again under the write lock, because it may have been removed in between.
        boolean bl = this.contains(object);
        if (!bl) {
            return false;
        }
        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            ReferenceNode node = (ReferenceNode)abstractMap.get(object);
            if (node == null) {
                return false;
            }
            ReferenceNode referenceNode = this.head;
            // A non-head node is spliced out by joining its next and parent neighbours; removing
            // the head just moves head to its parent.
            if (node != referenceNode) {
                referenceNode = node.next;
                ReferenceNode referenceNode2 = node.parent;
                // When next is null the node is the oldest, or tail, end, so only the parent's
                // next link is cleared.
                if (referenceNode != null) {
                    referenceNode.parent = referenceNode2;
                    if (referenceNode2 != null) {
                        referenceNode2.next = referenceNode;
                    }
                } else if (referenceNode2 != null) {
                    referenceNode2.next = null;
                }
            } else {
                this.head = referenceNode.parent;
            }
            abstractMap.remove(object);
            return true;
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final int size() {
        // Counts every map entry, including those whose node's get() is null.
        return this.map.size();
    }

    @Override
    public final Object[] toArray() {
        // Copies the map keys without taking the lock; their order follows the map, not the chain.
        return this.map.keySet().toArray();
    }

    @Override
    public final Object[] toArray(Object[] objectArray) {
        return this.map.keySet().toArray(objectArray);
    }
}
