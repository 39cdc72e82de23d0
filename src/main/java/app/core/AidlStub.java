/*
 * Declares an abstract Binder base that implements AppOpsWatcher, with version zero.
 */
package app.core;

import android.os.Binder;

public abstract class AidlStub extends Binder implements AppOpsWatcher {
    public static final int VERSION = 0;
}
