package app.core;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

/**
 * appcompat's framework ActionMode wrapper, with the wrapped support mode readable.
 */
public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final ActionMode wrapped;

    public ActionModeWrapper(Context context, ActionMode wrapped) {
        super(context, wrapped);
        this.wrapped = wrapped;
    }
}
