/*
 * Holds menu providers in a copy-on-write list and their lifecycle bindings in a map keyed by
 * provider. dispatchMenuItem offers an item to each provider's target in list order and stops at
 * the first that handles it. removeProvider drops both the list entry and the binding, detaches
 * the binding's observer from its lifecycle, then runs onChanged.
 */
package app.core;

import androidx.core.view.MenuProvider;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuDispatcher {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final HashMap providerMap = new HashMap();
    public final Runnable onChanged;

    public MenuDispatcher(Runnable runnable) {
        this.onChanged = runnable;
    }

    public final boolean dispatchMenuItem(MenuItem menuItem) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            // Each listed provider must be a FragmentMenuHandler, or this cast throws
            // ClassCastException.
            if (((FragmentMenuHandler) ((MenuProvider) it.next())).target.onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public final void removeProvider(MenuProvider handler) {
        this.listeners.remove(handler);
        LifecycleBinding binding = (LifecycleBinding) this.providerMap.remove(handler);
        if (binding != null) {
            binding.lifecycle.removeObserver(binding.observer);
            binding.observer = null;
        }
        this.onChanged.run();
    }
}
