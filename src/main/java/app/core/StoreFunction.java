package app.core;

/** A step run by the event store on its database (or a cursor it opened). */
public interface StoreFunction {
    Object apply(Object input);
}
