/*
 * Makes a message's list field immutable and merges one message's list field into another's,
 * reading and writing the field at a raw offset through UnsafeAccess. makeImmutable stores a
 * read-only view, or clears the mutable flag of a growable primitive list in place. mergeLists
 * first makes sure the target list can take new elements, replacing an empty or read-only one with
 * a growable list sized for both, then appends. When the target starts empty, the other message's
 * list object itself is stored in the target field.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldMerger extends ListSchema {
  public static final Class UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.EMPTY_LIST).getClass();

  @Override
  public final void makeImmutable(long offset, Object message) {
    List<?> list = (List<?>) UnsafeAccess.getObject(offset, message);
    if (list instanceof LazyList) {
      list = ((LazyList) list).unmodifiableView();
    } else {
      // A list that is already unmodifiable is left as it is, and nothing is written back.
      if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
        return;
      }
      // Primitive growable lists are frozen through their flag instead of being wrapped, so the
      // same object stays in the field.
      if ((list instanceof PrimitiveCollection) && (list instanceof GrowableList)) {
        ProtobufList mutableList = (ProtobufList) list;
        if (mutableList.isMutable) {
          mutableList.isMutable = false;
        }
        return;
      }
      list = Collections.unmodifiableList(list);
    }
    UnsafeAccess.putObject(offset, message, list);
  }

  @Override
  public final void mergeLists(long offset, Object msg, Object otherMsg) {
    List<?> other = (List<?>) UnsafeAccess.getObject(offset, otherMsg);
    int size = other.size();
    List<?> mine = (List<?>) UnsafeAccess.getObject(offset, msg);
    if (mine.isEmpty()) {
      if (mine instanceof LazyList) {
        mine = new LazyArrayList(size);
      } else if ((mine instanceof PrimitiveCollection) && (mine instanceof GrowableList)) {
        mine = ((GrowableList) mine).withCapacity(size);
      } else {
        mine = new ArrayList<>(size);
      }
      UnsafeAccess.putObject(offset, msg, mine);
    } else {
      // A read-only target is copied into an ArrayList with room for both lists, and the field is
      // pointed at the copy.
      if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(mine.getClass())) {
        ArrayList<Object> newList = new ArrayList<>(mine.size() + size);
        newList.addAll(mine);
        UnsafeAccess.putObject(offset, msg, newList);
        mine = newList;
      } else if (mine instanceof UnmodifiableLazyList) {
        LazyArrayList lazyList = new LazyArrayList(mine.size() + size);
        lazyList.addAll(lazyList.list.size(), (UnmodifiableLazyList) mine);
        UnsafeAccess.putObject(offset, msg, lazyList);
        mine = lazyList;
      } else if ((mine instanceof PrimitiveCollection) && (mine instanceof GrowableList)) {
        ProtobufList mutableList = (ProtobufList) mine;
        if (!mutableList.isMutable) {
          mine = ((GrowableList) mutableList).withCapacity(mine.size() + size);
          UnsafeAccess.putObject(offset, msg, mine);
        }
      }
    }

    int myOldSize = mine.size();
    int otherOldSize = other.size();
    if (myOldSize > 0 && otherOldSize > 0) {
      ((List) mine).addAll(other);
    }
    // If the target had no elements, the field ends up holding the other message's list instead of
    // the new empty one; for example, merging [1, 2] into an empty field stores that same [1, 2]
    // object.
    UnsafeAccess.putObject(offset, msg, (myOldSize <= 0) ? other : mine);
  }
}
