/*
 * Subclasses au0 without adding behavior, handing the given cu0 delegate straight to its
 * constructor.
 */
package app.core;

public final class AdsCallWrapper extends ads_mobile_sdk.au0 {

  public AdsCallWrapper(ads_mobile_sdk.cu0 delegate) {
    super(delegate);
  }
}
