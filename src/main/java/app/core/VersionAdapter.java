package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the release notes: version headers in bold, each followed by its notes.
 */
public final class VersionAdapter extends BaseAdapter {
    public final Context context;
    public final VersionEntry[] entries;

    public VersionAdapter(Context context, VersionEntry[] entries) {
        this.context = context;
        this.entries = entries;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return entries[position].header ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VersionEntry entry = entries[position];
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding, entry.header ? padding : 0, padding, padding);
        if (entry.header) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setText(entry.title);
        } else {
            view.setTypeface(Typeface.DEFAULT);
            view.setText(entry.text != null ? entry.text.toString() : "");
        }
        return view;
    }
}
