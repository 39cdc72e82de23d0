// Stands in for the Google Mobile Ads next-gen SDK's banner ad request (ad service, not served): plain.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class BannerAdRequest {
    public BannerAdRequest(String adUnitId, Set keywords, String contentUrl, Map customTargeting, Bundle extras,
            Set categoryExclusions, Set neighboringContentUrls, Map adSourceExtras, String requestAgent, Object adSize,
            List adSizes, Object placementId, boolean isTestRequest) {
    }
}
