package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The menu providers that a menu host shows, and the callback that rebuilds its menu after the
 * list changes.
 */
public final class ProviderRegistry {
    public final Runnable invalidateCallback;
    public final CopyOnWriteArrayList providers = new CopyOnWriteArrayList();

    public ProviderRegistry(Runnable invalidateCallback) {
        this.invalidateCallback = invalidateCallback;
    }

    public void removeProvider(androidx.core.view.MenuProvider provider) {
        providers.remove(provider);
        invalidateCallback.run();
    }
}
