package app.core;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.ListPreference;

/**
 * Font size choices, each row drawn at its own size (the entry value, in sp); mode 1 is the tab
 * font size list.
 */
public final class FontSizeListAdapter extends EntryListAdapter {
    public final int mode;
    public CharSequence[] entryValues;

    public FontSizeListAdapter(ListPreference preference, CharSequence[] entries, int[] resourceIds, CharSequence entry, int mode) {
        super(preference, entries, resourceIds, entry);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        if (entryValues != null && position < entryValues.length) {
            try {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(entryValues[position].toString()));
            } catch (NumberFormatException e) {
                // Not a size: the row keeps the default size
            }
        }
        return view;
    }
}
