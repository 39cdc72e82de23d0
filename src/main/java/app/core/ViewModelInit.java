/*
 * Static helper that builds a ViewModelProvider for the given store owner using the provider's
 * default factory.
 */
package app.core;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class ViewModelInit {

    public static ViewModelProvider obtainProvider(ViewModelStoreOwner viewmodelstoreowner) {
        return new ViewModelProvider(viewmodelstoreowner);
    }
}
