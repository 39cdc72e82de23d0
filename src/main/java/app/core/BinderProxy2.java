/*
 * Final subclass of BaseBinderProxy that only passes its IBinder to the superclass constructor.
 */
package app.core;

import android.os.IBinder;

public final class BinderProxy2 extends BaseBinderProxy {
    public BinderProxy2(IBinder binder) {
        super(binder);
    }
}
