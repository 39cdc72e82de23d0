package app.core;

/** Told, off the UI thread, of a new lib3c_seek_value_bar value. */
public interface ValueChangedBackgroundListener {
}
