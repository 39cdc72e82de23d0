package app.core;

/** A ValueChangingListener told each time the dragged value changes. */
public interface ValueChangingHandler extends ValueChangingListener {
    void notifyChanged();
}
