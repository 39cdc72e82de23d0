/*
 * Lock-based compare-and-set for BuildFlags nodes. Each cas method synchronizes on the node and
 * swaps one field (value, waiter head or listener state) only if it still holds the expected
 * reference, compared with ==.
 */
package app.core;

public final class SynchronizedAtomicHelper extends BuildFlags.AtomicHelper {

  @Override
  public boolean casValue(BuildFlags node, Object expectedValue, Object newValue) {
    synchronized (node) {
      if (node.value == expectedValue) {
        node.value = newValue;
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean casWaiters(BuildFlags node, WaiterNode expect, WaiterNode update) {
    synchronized (node) {
      if (node.node == expect) {
        node.node = update;
        return true;
      }
      return false;
    }
  }

  /**
   * putNext and putThread are plain writes that take no lock.
   */
  @Override
  public void putNext(WaiterNode owner, WaiterNode newValue) {
    owner.next = newValue;
  }

  @Override
  public void putThread(WaiterNode node, Thread newValue) {
    node.thread = newValue;
  }

  @Override
  public boolean casListeners(BuildFlags node, RunnableEntry expect, RunnableEntry update) {
    synchronized (node) {
      if (node.state == expect) {
        node.state = update;
        return true;
      }
      return false;
    }
  }
}
