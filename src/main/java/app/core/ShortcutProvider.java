package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The app's shortcut catalogue: the shortcut ids of its main screens, every shortcut, and the
 * steps that turn a picked shortcut (and an app or tag chosen for it) into a launcher shortcut.
 */
public interface ShortcutProvider {
    int getShortcutForMain();

    int getShortcutForApps();

    int getShortcutForScheduler();

    int getShortcutForFirewall();

    NavBarItem[] getAllShortcuts();

    boolean isRequirementFullfilled(Context context, NavBarItem item);

    /** Starts a picker the shortcut needs first; false when none was needed. */
    boolean startActivityForShortcut(Activity activity, NavBarItem item, Intent data);

    /** Starts a second picker after the first result; false when none is needed. */
    boolean startFollowUpActivityForResult(Activity activity, NavBarItem item, int requestCode, Intent data);

    /** The shortcut result intent built from a picker's result, null for other request codes. */
    Intent getIntentForResult(Context context, NavBarItem item, int requestCode, Intent data, int iconType, int iconTheme);
}
