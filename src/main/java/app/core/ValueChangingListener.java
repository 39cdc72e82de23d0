package app.core;

/** Told while a lib3c_seek_value_bar value is being dragged. */
public interface ValueChangingListener {
}
