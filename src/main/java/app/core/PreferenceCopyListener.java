/*
 * Adds a copy item to a preference's context menu and, when it is chosen, puts the preference
 * summary on the clipboard and confirms with a toast.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;

import ccc71.am.R;

public final class PreferenceCopyListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

	public final Preference preference;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Preference preference = this.preference;
        Context context = preference.getContext();
        // "clipboard" is the clipboard service name; the summary is stored as plain text labeled
        // "Preference".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
        CharSequence text = preference.getSummary();
        clipboard.setPrimaryClip(ClipData.newPlainText("Preference", text));
        // Duration 0 is the short toast; returning true marks the click handled.
        Toast.makeText(context, context.getString(R.string.preference_copied, text), 0).show();
        return true;
    }

    public PreferenceCopyListener(Preference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        Preference preference = this.preference;
        CharSequence charSequence = preference.getSummary();
        // No menu is built when copying is disabled or the summary is empty, so the click handler
        // only runs with a summary present.
        if ((!preference.isCopyingEnabled()) || TextUtils.isEmpty(charSequence)) {
            return;
        }
        contextMenu.setHeaderTitle(charSequence);
        // Group, id and order are all 0, and the click is routed back to this object.
        contextMenu.add(0, 0, 0, R.string.copy).setOnMenuItemClickListener(this);
    }
}
