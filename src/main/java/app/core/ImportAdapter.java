package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The file picker's grid: one row per listed entry (parent folder, folders, then files), each its
 * name after its icon.
 */
public final class ImportAdapter extends BaseAdapter {
    public final ImportHandler holder;

    public ImportAdapter(ImportHandler holder) {
        this.holder = holder;
    }

    @Override
    public int getCount() {
        return ((ArrayList<FileEntry>) holder.entries).size();
    }

    @Override
    public Object getItem(int position) {
        return ((ArrayList<FileEntry>) holder.entries).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        FileEntry entry = (FileEntry) getItem(position);
        view.setText(entry.getName());
        view.setTextSize(Prefs.getTextSize());
        view.setCompoundDrawablePadding(8);
        view.setCompoundDrawablesWithIntrinsicBounds(((FileBase) entry).getIconResource(Prefs.isDarkTheme()), 0, 0, 0);
        view.setTag(entry);
        return view;
    }
}
