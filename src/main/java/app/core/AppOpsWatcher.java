package app.core;

import android.os.IInterface;

/**
 * Binder interface of a watcher of app-op changes.
 */
public interface AppOpsWatcher extends IInterface {
}
