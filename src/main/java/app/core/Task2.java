package app.core;

/** A unit of background work: the scope that owns it, the dispatcher it runs on and its key. */
public abstract class Task2 {
    public abstract Dispatcher3 getDispatcher();

    public abstract TaskScope getOwner();

    public abstract Integer getKey();
}
