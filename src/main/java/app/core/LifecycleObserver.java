package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a provider in the registry only while the lifecycle is at or above targetState.
 */
public final class LifecycleObserver implements LifecycleEventListener {
    public final ProviderRegistry registry;
    public final LifecycleState targetState;
    public final RegisteredProvider observer;

    public LifecycleObserver(ProviderRegistry registry, LifecycleState targetState, RegisteredProvider observer) {
        this.registry = registry;
        this.targetState = targetState;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        ProviderRegistry registry = this.registry;
        Runnable onChanged = registry.invalidateCallback;
        CopyOnWriteArrayList listeners = registry.providers;
        LifecycleState state = this.targetState;
        int ordinal = state.ordinal();
        LifecycleEvent targetEvent = null;
        // States with ordinals 2, 3 and 4 go up on ON_CREATE, ON_START and ON_RESUME. Other states
        // have no up event.
        LifecycleEvent upEvent = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : LifecycleEvent.ON_RESUME : LifecycleEvent.ON_START : LifecycleEvent.ON_CREATE;
        RegisteredProvider provider = this.observer;
        if (event == upEvent) {
            listeners.add(provider);
            // The registry is invalidated after add or remove, but not on the ON_DESTROY path.
            onChanged.run();
            return;
        }
        LifecycleEvent downEvent = LifecycleEvent.ON_DESTROY;
        if (event == downEvent) {
            registry.removeProvider(provider);
            return;
        }
        // Down events mirror the up events: ON_DESTROY, ON_STOP and ON_PAUSE.
        int downOrdinal = state.ordinal();
        if (downOrdinal != 2) {
            if (downOrdinal != 3) {
                if (downOrdinal == 4) {
                    targetEvent = LifecycleEvent.ON_PAUSE;
                }
            } else {
                targetEvent = LifecycleEvent.ON_STOP;
            }
        } else {
            targetEvent = downEvent;
        }
        if (event == targetEvent) {
            listeners.remove(provider);
            onChanged.run();
        }
    }
}
