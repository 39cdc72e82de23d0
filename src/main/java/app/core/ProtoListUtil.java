/*
 * Returns the list held in a message field at an unsafe offset. A list that isn't mutable is first
 * replaced, in that field, by list.withCapacity of twice its size, or 10 when it is empty.
 */
package app.core;

public final class ProtoListUtil {
  public static GrowableList mutableList(long offset, Object message) {
    GrowableList list = (GrowableList) UnsafeAccess.memoryAccessor.getObject(offset, message);
    if (!((ProtobufList) list).isMutable) {
      int size = list.size();
      int capacity;
      if (size == 0) {
        capacity = 10;
      } else {
        capacity = size * 2;
      }

      list = list.withCapacity(capacity);
      UnsafeAccess.putObject(offset, message, list);
    }

    return list;
  }
}
