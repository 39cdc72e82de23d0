/*
 * Each method ignores its arguments and returns a constant, so instances hold no state and calls
 * change nothing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * ShortcutProvider with no shortcuts: every id is 0, the list is empty, requirements never pass, no
 * intent is built and nothing is started.
 */
public final class NoShortcutSupport implements ShortcutProvider {
    @Override
    public int getShortcutForFirewall() {
        return 0;
    }

    @Override
    public int getShortcutForApps() {
        return 0;
    }

    @Override
    public int getShortcutForScheduler() {
        return 0;
    }

    @Override
    public int getShortcutForMain() {
        return 0;
    }

    @Override
    public NavBarItem[] getAllShortcuts() {
        // A fresh zero-length array is allocated on each call.
        return new NavBarItem[0];
    }

    @Override
    public boolean isRequirementFullfilled(Context context, NavBarItem item) {
        return false;
    }

    @Override
    public Intent getIntentForResult(Context context,
                                     NavBarItem item,
                                     int position,
                                     Intent resultIntent,
                                     int requestedType,
                                     int requestedPosition) {
        // resultIntent is not passed back either; every argument is ignored.
        return null;
    }

    @Override
    public boolean startActivityForShortcut(Activity activity, NavBarItem item, Intent data) {
        // The activity is left untouched, and data is not read.
        return false;
    }

    @Override
    public boolean startFollowUpActivityForResult(Activity activity, NavBarItem item, int requestCode, Intent data) {
        // requestCode is ignored, and no activity is launched for any item.
        return false;
    }
}
