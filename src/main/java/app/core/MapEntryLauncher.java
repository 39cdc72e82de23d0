/*
 * Fans each incoming emission out across a fixed map. For every entry it builds a block from the
 * key, the value and any emitted item, wraps the block, and launches it in the stored scope. The
 * constructor hands the scope and the map to the superclass, and they are read back as a and b.
 * Each method returns once every entry has been handed to the launcher, and the continuation
 * argument is not used.
 */
package app.core;

import kotlin.Unit;

import java.util.Map;
import java.util.Set;

/**
 * Launches one task in the scope for every entry of the map.
 */
public final class MapEntryLauncher extends ads_mobile_sdk.mo implements EntryEmitter {
    public MapEntryLauncher(TaskScope coroutineScope, Map map) {
        super(coroutineScope, map);
    }

    /**
     * Keys are cast to String, so a map with a non-string key fails with ClassCastException when
     * that entry is reached.
     */
    @Override
    public Object emitAdEvents(ads_mobile_sdk.d33 event, SuspendContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            TaskScope scope = (TaskScope) this.a;
            // The event travels with each entry, so every block launched by this call sees the
            // same event, along with this method's own trailing number.
            ads_mobile_sdk.an block = new ads_mobile_sdk.an(key, value, null, event, 17);
            // Throws NullPointerException for a null scope before anything is launched for this
            // entry.
            scope.getClass();
            BlockWrapper wrapper = new BlockWrapper(block, null);
            Launcher.launchDefault(scope, EmptyContext.INSTANCE, null, wrapper, 2);
        }

        // An empty map launches nothing and still returns Unit.
        return Unit.INSTANCE;
    }

    @Override
    public Object emitPlacements(Placement placement, SuspendContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            TaskScope scope = (TaskScope) this.a;
            ads_mobile_sdk.an block = new ads_mobile_sdk.an(key, value, null, placement, 22);
            scope.getClass();
            BlockWrapper wrapper = new BlockWrapper(block, null);
            Launcher.launchDefault(scope, EmptyContext.INSTANCE, null, wrapper, 2);
        }

        return Unit.INSTANCE;
    }

    @Override
    public Object emitMaps(Map map, SuspendContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            TaskScope scope = (TaskScope) this.a;
            ads_mobile_sdk.an block = new ads_mobile_sdk.an(key, value, null, map, 19);
            scope.getClass();
            BlockWrapper wrapper = new BlockWrapper(block, null);
            Launcher.launchDefault(scope, EmptyContext.INSTANCE, null, wrapper, 2);
        }

        return Unit.INSTANCE;
    }

    /**
     * Unlike the methods above, this one and emitAll build blocks that carry only the key and the
     * value, with no emitted item.
     */
    @Override
    public Object emitStates(SuspendContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            TaskScope scope = (TaskScope) this.a;
            ads_mobile_sdk.ha block = new ads_mobile_sdk.ha(key, value, null, 11);
            scope.getClass();
            BlockWrapper wrapper = new BlockWrapper(block, null);
            Launcher.launchDefault(scope, EmptyContext.INSTANCE, null, wrapper, 2);
        }

        return Unit.INSTANCE;
    }

    /**
     * This is the only method that isn't continuation-based, and it returns nothing.
     */
    @Override
    public void emitAll() {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            TaskScope scope = (TaskScope) this.a;
            ads_mobile_sdk.ha block = new ads_mobile_sdk.ha(key, value, null, 14);
            scope.getClass();
            BlockWrapper wrapper = new BlockWrapper(block, null);
            Launcher.launchDefault(scope, EmptyContext.INSTANCE, null, wrapper, 2);
        }
    }
}
