// Stands in for play-services-basement's IObjectWrapper, an object handed across a Play services binder.
package app.core;

import android.os.IInterface;

public interface WrappedObject extends IInterface {
}
