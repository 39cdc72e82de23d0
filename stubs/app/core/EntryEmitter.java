// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

import java.util.Map;

public interface EntryEmitter {
    Object emitAdEvents(ads_mobile_sdk.d33 event, SuspendContinuation continuation);

    Object emitPlacements(Placement placement, SuspendContinuation continuation);

    Object emitMaps(Map map, SuspendContinuation continuation);

    Object emitStates(SuspendContinuation continuation);

    void emitAll();
}
