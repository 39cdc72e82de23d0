// Stands in for the Google Mobile Ads SDK's ad request (SDK internal, not served): plain, holds its values.
package app.core;

import android.os.Bundle;

public class RequestInfo {
    public final String adUnitId;

    public RequestInfo(String adUnitId, Object keywords, Object contentUrl, Object customTargeting, Bundle extras,
                       Object categoryExclusions, Object neighboringUrls, Object adapterExtras, Object requestAgent) {
        this.adUnitId = adUnitId;
    }
}
