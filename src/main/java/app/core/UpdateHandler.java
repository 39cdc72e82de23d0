package app.core;

import android.content.Context;

/**
 * Runs once after this app's own package was replaced by an update.
 */
public interface UpdateHandler {
	void onUpdate(Context context);
}
