/*
 * A list preference for font size whose dialog uses a FontSizeListAdapter with mode 0, with the
 * entry values attached, instead of the parent's EntryListAdapter. A tapped item is handled by the
 * parent's click callback, and any failure falls back to the stock list dialog.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.util.AttributeSet;

import app.core.AlertBuilder;
import app.core.FontSizeListAdapter;

public class lib3c_list_preference_font_size extends lib3c_list_preference {
    public lib3c_list_preference_font_size(Context context) {
        super(context);
    }

    public lib3c_list_preference_font_size(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onClick() {
        try {
            // create dialog
            Context context = getContext();
            AlertBuilder b = new AlertBuilder(context);
            b.setTitle(getTitle());
            b.setNegativeButton(android.R.string.cancel, null);

            FontSizeListAdapter adapter = new FontSizeListAdapter(this, getEntries(), entryResourceIds, getEntry(), 0);
            adapter.entryValues = getEntryValues();

            b.setSingleChoiceItems(adapter, adapter.checked, this);

            dialog = b.show(true, null);
        }
        catch (Exception e) {
            super.onClick();
        }
    }
}
