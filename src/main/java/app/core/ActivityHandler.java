package app.core;

/**
 * The app's start-up hooks: the main activity classes, the background init run on the first
 * screen and the step that follows it.
 */
public interface ActivityHandler {
	Class<?> getMainActivityClass();

	Class<?> getMainActivityPopupClass();

	void initBackground(SettingsListener listener);

	void postInit(SettingsListener listener);
}
