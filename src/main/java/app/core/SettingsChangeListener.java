package app.core;

/** The backup settings dialog as listener of its count bars. */
public interface SettingsChangeListener extends ValueChangedListener {
}
