package app.core;

import android.content.Context;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Used when the app brings no update handler of its own: reloads the UI settings.
 */
public final class DefaultUpdateHandler implements UpdateHandler {
	@Override
	public void onUpdate(Context context) {
		lib3c_ui_settings.startLoader(context);
	}
}
