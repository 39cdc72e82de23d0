package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.preference.ListPreference;

/**
 * Rows of a list preference's choice dialog: each entry with its icon (resource id, 0 for none),
 * the current entry checked.
 */
public class EntryListAdapter extends BaseAdapter {
    public final ListPreference preference;
    public final CharSequence[] entries;
    public final int[] resourceIds;
    public final int checked;

    public EntryListAdapter(ListPreference preference, CharSequence[] entries, int[] resourceIds, CharSequence entry) {
        this.preference = preference;
        this.entries = entries != null ? entries : new CharSequence[0];
        this.resourceIds = resourceIds;
        int index = -1;
        for (int i = 0; i < this.entries.length; i++) {
            if (entry != null && entry.toString().equals(this.entries[i].toString())) {
                index = i;
            }
        }
        this.checked = index;
    }

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public Object getItem(int position) {
        return entries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.select_dialog_singlechoice, parent, false));
        view.setText(entries[position]);
        int icon = resourceIds != null && position < resourceIds.length ? resourceIds[position] : 0;
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return view;
    }
}
