package app.core;

import android.content.pm.ShortcutManager;
import android.view.View;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Click listener by kind: 1 cancels a running maintenance task, 5 removes the shortcut being
 * edited in the shortcut picker (target is the picker's LoadTask) and closes the picker.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ((ScheduledMaintenanceTask) target).cancel(true);
        } else {
            lib3c_shortcut_create shortcuts = (lib3c_shortcut_create) ((LoadTask) target).owner;
            ShortcutManager sm = shortcuts.getSystemService(ShortcutManager.class);
            if (sm != null) {
                shortcuts.removeExistingShortcuts(sm);
            }
            shortcuts.finish();
        }
    }
}
