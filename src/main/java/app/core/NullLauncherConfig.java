/*
 * ActivityHandler that does nothing in both init callbacks, never calls the listener, and returns
 * null for both activity classes.
 */
package app.core;

public final class NullLauncherConfig implements ActivityHandler {
	@Override
	public void initBackground(SettingsListener callback) {
		// Do nothing
	}

	@Override
	public void postInit(SettingsListener callback) {
		// Do nothing
	}

	@Override
	public Class getMainActivityClass() {
		return null;
	}

	@Override
	public Class getMainActivityPopupClass() {
		return null;
	}
}
