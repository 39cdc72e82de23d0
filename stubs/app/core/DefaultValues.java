// Stands in for the Google Mobile Ads SDK's empty instance factory (SDK internal, not served): plain.
package app.core;

public class DefaultValues {
    public static ads_mobile_sdk.hb1 EMPTY;
}
