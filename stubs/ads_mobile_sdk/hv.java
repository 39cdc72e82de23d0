// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import android.net.Uri;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import kotlin.time.Duration;

/** A parsed ad response. */
public final class hv {
    public boolean u;

    public hv(String replacementKey, String adRequestPostBody, String adRequestUrl, String responseBody,
              JsonObject headers, JsonObject bidding, mp error, String queryId, JsonObject transaction,
              boolean isIdless, long latency, int maxParallelRenderers, ArrayList<Uri> noFillUrls,
              Duration interval, Duration refreshLoadDelayTime, int responseCode, JsonObject responseInfo,
              String analyticsQueryEventId, boolean isPersistentAdEnabled, JsonObject throttleConfig,
              boolean isCrossProcessAdEnabled) {
    }
}
