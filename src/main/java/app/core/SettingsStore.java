package app.core;

/** A bus's settings, looked up by key. */
public interface SettingsStore {
    Object lookup(String key);
}
