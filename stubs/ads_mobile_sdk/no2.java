// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

/** A suspending error action run on a flow collector with the failure's cause. */
public interface no2 extends Function3<FlowCollector<?>, Throwable, Continuation<Object>, Object> {
}
