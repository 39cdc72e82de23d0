package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import lib3c.ui.widgets.lib3c_drop_days;

/** The week days of a lib3c_drop_days popup, each ticked on and off with a touch. */
public final class DayAdapter extends BaseAdapter {
    public final lib3c_drop_days owner;
    public final String[] dayNames;
    public boolean[] selected;

    public DayAdapter(lib3c_drop_days owner, String[] dayNames) {
        this.owner = owner;
        this.dayNames = dayNames;
        this.selected = new boolean[dayNames.length];
    }

    @Override
    public int getCount() {
        return dayNames.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        view.setText(dayNames[position]);
        view.setChecked(selected[position]);
        view.setOnClickListener(v -> {
            selected[position] = !selected[position];
            ((CheckedTextView) v).setChecked(selected[position]);
        });
        return view;
    }
}
