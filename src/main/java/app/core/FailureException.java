/*
 * Adds no behavior; message, resource descriptor and cause all go to ResourceException.
 */
package app.core;

public final class FailureException extends ResourceException {

  public FailureException(String message, ResourceDescriptor resId,
      Exception ex) {
    super(message, resId, ex);
  }

}
