package app.core;

public abstract class ViewModelInit {

    public static OwnerStoreProvider obtainProvider(LifecycleHost viewmodelstoreowner) {
        // The owner must also implement ViewModelStoreHost, or this cast throws
        // ClassCastException.
        return new OwnerStoreProvider(viewmodelstoreowner, ((ViewModelStoreHost) viewmodelstoreowner).getViewModelStore());
    }
}
