package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.widgets.lib3c_check_box;

/**
 * Rows of the app picker: icon, label and, when several apps may be picked, a check box bound to
 * the entry's selected flag. Icons are loaded in the background from the app database.
 */
public class AppListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    public final apps_selection activity;
    public final ArrayList entries;
    public final AppInfoDatabase database;

    public AppListAdapter(apps_selection activity, ArrayList entries, AppInfoDatabase database) {
        this.activity = activity;
        this.entries = entries;
        this.database = database;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.at_apps_selection_item, parent, false);
        }
        AppInfo2 item = (AppInfo2) entries.get(position);
        ((TextView) row.findViewById(R.id.name)).setText(item.label != null ? item.label : item.packageName);

        lib3c_check_box cb = row.findViewById(R.id.cb_selected);
        cb.setOnCheckedChangeListener(null);
        cb.setVisibility(activity.multiSelect ? View.VISIBLE : View.GONE);
        cb.setChecked(item.selected);
        cb.setTag(item);
        cb.setOnCheckedChangeListener(this);

        AppCompatImageView img = row.findViewById(R.id.img);
        if (item.iconDrawable != null) {
            img.setImageDrawable(item.iconDrawable);
        } else {
            img.setImageResource(R.drawable.holo_app);
            new LoadTask(this, item, img).executeUI();
        }
        return row;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((AppInfo2) buttonView.getTag()).selected = isChecked;
    }
}
