package app.core;

public interface SettingsSource {
}
