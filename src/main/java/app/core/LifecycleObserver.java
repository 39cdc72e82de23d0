/*
 * Adds and removes a MenuProvider in a ProviderRegistry as lifecycle events cross a target state:
 * the up event into that state adds it and runs the registry's invalidate callback, the matching
 * down event removes it and runs the callback, and ON_DESTROY hands it to registry.removeProvider
 * instead.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import androidx.core.view.MenuProvider;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleObserver implements LifecycleEventObserver {
    public final ProviderRegistry registry;
    public final Lifecycle.State targetState;
    public final MenuProvider observer;

    public LifecycleObserver(ProviderRegistry registry, Lifecycle.State targetState, MenuProvider observer) {
        this.registry = registry;
        this.targetState = targetState;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ProviderRegistry registry = this.registry;
        Runnable onChanged = registry.invalidateCallback;
        CopyOnWriteArrayList listeners = registry.providers;
        Lifecycle.State state = this.targetState;
        int ordinal = state.ordinal();
        Lifecycle.Event targetEvent = null;
        // Ordinals 2, 3 and 4 are CREATED, STARTED and RESUMED, mapped to ON_CREATE, ON_START and
        // ON_RESUME; any other target state gets null here.
        Lifecycle.Event upEvent = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_START : Lifecycle.Event.ON_CREATE;
        MenuProvider provider = this.observer;
        if (event == upEvent) {
            listeners.add(provider);
            onChanged.run();
            return;
        }
        Lifecycle.Event downEvent = Lifecycle.Event.ON_DESTROY;
        if (event == downEvent) {
            registry.removeProvider(provider);
            return;
        }
        // Down events mirror this: STARTED leaves on ON_STOP, RESUMED on ON_PAUSE; CREATED maps to
        // ON_DESTROY, which already returned above.
        int downOrdinal = state.ordinal();
        if (downOrdinal != 2) {
            if (downOrdinal != 3) {
                if (downOrdinal == 4) {
                    targetEvent = Lifecycle.Event.ON_PAUSE;
                }
            } else {
                targetEvent = Lifecycle.Event.ON_STOP;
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
