package app.core;

import java.util.concurrent.CancellationException;

public final class CancellationToken {
	
  public CancellationToken(CancellationException t) {
    this.cause = t;
  }
  
  public final Throwable cause;
  
  public static CancellationToken CANCELLED = DebugSettings.enabled ? null : new CancellationToken(null);
  
  public static CancellationToken CANCELLED_NO_STACK = DebugSettings.enabled ? null : new CancellationToken(null);
}
