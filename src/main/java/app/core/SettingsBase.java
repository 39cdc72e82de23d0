package app.core;

public class SettingsBase {
}
