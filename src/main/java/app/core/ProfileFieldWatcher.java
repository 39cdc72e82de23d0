package app.core;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

/**
 * Watches the name, server and path fields of the network profile editor and re-checks which
 * buttons may be used after each change.
 */
public final class ProfileFieldWatcher implements TextWatcher {
    public final AlertDialog dialog;
    public final ViewGroup view;

    public ProfileFieldWatcher(AlertDialog dialog, ViewGroup view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        NetAdapter.updateButtons(dialog, view);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
