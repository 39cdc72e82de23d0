package app.core;

public final class SynchronizedAtomicHelper extends ViewUtils {

  @Override
  public boolean handleEvent(Waiter node, Object expectedValue, Object newValue) {
    synchronized (node) {
      if (node.value == expectedValue) {
        node.value = newValue;
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean handleRequest(Waiter node, Node2 expect, Node2 update) {
    synchronized (node) {
      if (node.node == expect) {
        node.node = update;
        return true;
      }
      return false;
    }
  }

  @Override
  public void onPairChanged(Node2 owner, Node2 newValue) {
    owner.next = newValue;
  }

  @Override
  public void onThreadChanged(Node2 node, Thread newValue) {
    node.thread = newValue;
  }

  @Override
  public boolean handleChange(Waiter node, Value expect, Value update) {
    synchronized (node) {
      if (node.state == expect) {
        node.state = update;
        return true;
      }
      return false;
    }
  }
}
