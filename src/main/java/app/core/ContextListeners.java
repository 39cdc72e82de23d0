/*
 * Holds a thread-safe listener set and a volatile Context reference, so both can be shared across
 * threads.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListeners {
   public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
   public volatile Context context;
}
