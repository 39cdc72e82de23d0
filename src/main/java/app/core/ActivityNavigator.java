package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screen of a navigation item, and checks arguments.
 */
public final class ActivityNavigator {

    /**
     * Starts the activity of the item; with noAnimation the switch is not animated. A null item
     * (an id with no shortcut) starts nothing.
     */
    public static void launch(Activity activity, NavBarItem item, boolean noAnimation) {
        if (item == null) {
            return;
        }
        Intent intent = ViewUtils.createShortcutIntent(activity, item);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (noAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
