/*
 * Receives window layout updates from the extensions library for one activity. Each update is
 * converted to the androidx.window.layout form, kept as the latest value and fanned out to the
 * registered listeners. One lock guards both the stored value and the listener set.
 */
package app.core;

import androidx.window.layout.ExtensionsWindowLayoutInfoAdapter;
import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public final class WindowLayoutConsumer implements Consumer {
    public final LinkedHashSet listeners;
    public androidx.window.layout.WindowLayoutInfo windowInfo;
    public final Activity activity;
    public final ReentrantLock lock;

    public WindowLayoutConsumer(Activity activity) {
        this.activity = activity;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet();
    }

    @Override
    public final void accept(Object value) {
        // Translation, storage and delivery all happen under the lock, so listeners run while it
        // is held, in registration order.
        WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) value;
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            this.windowInfo = ExtensionsWindowLayoutInfoAdapter.INSTANCE.translate$window_release(this.activity, windowLayoutInfo);
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                Object listener = iterator.next();
                androidx.core.util.Consumer consumer = (androidx.core.util.Consumer) listener;
                androidx.window.layout.WindowLayoutInfo layout = this.windowInfo;
                consumer.accept(layout);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replays the latest layout, if any, and then registers, all under the same lock, so a
     * listener neither misses nor receives twice an update arriving in between. Adding the same
     * listener twice leaves a single entry.
     */
    public final void addListener(androidx.core.util.Consumer listener) {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            androidx.window.layout.WindowLayoutInfo layout = this.windowInfo;
            if (layout != null) {
                listener.accept(layout);
            }

            this.listeners.add(listener);
        } finally {
            lock.unlock();
        }
    }
}
