/*
 * Offers message, message-with-cause and cause-only constructors, each delegating unchanged to
 * RuntimeExceptionBase.
 */
package app.core;

public final class MessageException extends RuntimeExceptionBase {

  public MessageException(String s) {
    super(s);
  }

  public MessageException(String s, Throwable t) {
    super(s, t);
  }

  public MessageException(Throwable t) {
    super(t);
  }
}
