/*
 * Wraps a Map by passing it to the ads_mobile_sdk.yu superclass constructor and adds nothing else.
 */
package app.core;

import java.util.Map;

public final class UnmodifiableMap extends ads_mobile_sdk.yu {
  public UnmodifiableMap(Map paramMap) { super(paramMap); }
}
