// Stands in for play-services-basement's ObjectWrapper, which hands a local object to a Play services binder.
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class DynamicWrapper extends Binder implements WrappedObject {
    private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
    private final Object wrapped;

    public DynamicWrapper(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static WrappedObject asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof WrappedObject) {
            return (WrappedObject) local;
        }
        return () -> binder;
    }

    /** The object of a wrapper made in this process; a remote one can't be unwrapped here. */
    public static Object unwrap(WrappedObject wrapper) {
        if (wrapper instanceof DynamicWrapper) {
            return ((DynamicWrapper) wrapper).wrapped;
        }
        throw new IllegalArgumentException("The concrete class implementing IObjectWrapper must be of this process.");
    }
}
