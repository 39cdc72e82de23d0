/*
 * Error that carries a message and an integer code, both passed unchanged to ErrorBase.
 */
package app.core;

public final class StatusException extends ErrorBase {
   public StatusException(String message, int code) {
      super(message, code);
   }
}
