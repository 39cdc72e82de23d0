package app.core;

import android.view.ViewTreeObserver;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * After the shortcut picker is laid out, scrolls its selected shortcut into view once.
 */
public final class ShortcutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LoadTask task;

    public ShortcutLayoutListener(LoadTask task) {
        this.task = task;
    }

    @Override
    public void onGlobalLayout() {
        lib3c_shortcut_create shortcuts = (lib3c_shortcut_create) task.owner;
        shortcuts.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int position = shortcuts.shortcutList.getSelectedItemPosition();
        if (position >= 0) {
            shortcuts.shortcutList.setSelection(position);
        }
    }
}
