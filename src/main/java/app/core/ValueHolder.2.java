package app.core;

import java.io.Serializable;

/**
 * A serializable holder whose value may be absent. isPresent tells whether get has one.
 */
public abstract class ValueHolder implements Serializable {
  public abstract boolean isPresent();

  public abstract Object get();
}
