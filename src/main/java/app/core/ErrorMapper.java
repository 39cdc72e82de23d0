/*
 * Logs a Throwable under one of three numeric codes picked by kind, then returns a fallback result
 * in its place.
 */
package app.core;

/**
 * Logs a failure with an event code chosen by {@code kind} and returns a fallback value.
 */
public final class ErrorMapper implements ResultFunction {

  public final int kind;
  public final ads_mobile_sdk.vi3 logger;

  public ErrorMapper(ads_mobile_sdk.vi3 logger, int kind) {
    this.kind = kind;
    this.logger = logger;
  }

  @Override
  public final Object apply(Object o) {
    // Kind 0 logs 20308 and returns an empty byte array, kind 1 logs 20307 and returns rm2.q(),
    // and any other kind logs 20309 and returns an empty byte array.
    switch (kind) {
      case 0:
      {
        // The input must be a Throwable; any other object fails this cast with ClassCastException.
        Throwable throwable = (Throwable) o;
        ads_mobile_sdk.yk0 eventId = ads_mobile_sdk.yk0.EVENT_ID_UNSPECIFIED;
        logger.a.a(20308, -1L, throwable, null);
        return new byte[0];
      }
      case 1:
      {
        Throwable throwable = (Throwable) o;
        ads_mobile_sdk.yk0 eventId = ads_mobile_sdk.yk0.EVENT_ID_UNSPECIFIED;
        logger.a.a(20307, -1L, throwable, null);
        return ads_mobile_sdk.rm2.q();
      }
      default:
      {
        Throwable throwable = (Throwable) o;
        ads_mobile_sdk.yk0 eventId = ads_mobile_sdk.yk0.EVENT_ID_UNSPECIFIED;
        logger.a.a(20309, -1L, throwable, null);
        return new byte[0];
      }
    }
  }
}
