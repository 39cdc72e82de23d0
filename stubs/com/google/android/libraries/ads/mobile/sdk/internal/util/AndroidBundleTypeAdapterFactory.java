// Stands in for the Google Mobile Ads next-gen SDK's AndroidBundleTypeAdapterFactory (ad host service; plain).
package com.google.android.libraries.ads.mobile.sdk.internal.util;

public final class AndroidBundleTypeAdapterFactory {
}
