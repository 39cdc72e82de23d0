/*
 * Holds the cause of a cancellation and offers two shared tokens. Both shared tokens are built
 * with a null cause, and only when BuildFlags.DETAILED_CAUSES is false.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class CancellationToken {
	
  public CancellationToken(CancellationException t) {
    this.cause = t;
  }
  
  public final Throwable cause;
  
  /**
   * When DETAILED_CAUSES is true, this field and CANCELLED_NO_STACK are both null.
   */
  public static CancellationToken CANCELLED = BuildFlags.DETAILED_CAUSES ? null : new CancellationToken(null);
  
  public static CancellationToken CANCELLED_NO_STACK = BuildFlags.DETAILED_CAUSES ? null : new CancellationToken(null);
}
