/*
 * Single-method interface that receives an EventSource, a value and an Iterable of items.
 */
package app.core;

public interface Dispatcher {
    void dispatch(EventSource source, Object value, Iterable items);
}
