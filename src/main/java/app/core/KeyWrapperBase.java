package app.core;

/** Work bound to a view resource: the scope that owns it, the dispatcher it runs on and the resource id. */
public abstract class KeyWrapperBase {
    public abstract TaskScope getJob();

    public abstract Dispatcher3 getDispatcher();

    public abstract Integer getResourceId();
}
