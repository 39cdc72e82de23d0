package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * Rows of the events tab: child 0 of each row is the app header (icon and label); an expanded row
 * also holds the app's event rows after it.
 */
public final class AppsAdapter extends BaseAdapter {
    public final WeakReference<AppEventsFragment> activityRef;
    public final ArrayList items;
    // Icon loads by row view, so a recycled row cancels the load of its previous app
    public final HashMap pendingViews = new HashMap();

    public AppsAdapter(AppEventsFragment fragment, ArrayList items) {
        activityRef = new WeakReference<>(fragment);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppEventsFragment fragment = activityRef.get();
        Context context = parent.getContext();
        AppInfo app = (AppInfo) items.get(position);

        LinearLayout row;
        AppCompatImageView icon;
        lib3c_text_view label;
        if (convertView == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            LinearLayout header = new LinearLayout(context);
            icon = new AppCompatImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            header.addView(icon, new LinearLayout.LayoutParams(size, size));
            label = new lib3c_text_view(context);
            label.setPadding(8, 4, 4, 4);
            label.setGravity(Gravity.CENTER_VERTICAL);
            header.addView(label, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
            row.addView(header);
        } else {
            row = (LinearLayout) convertView;
            while (row.getChildCount() > 1) {
                row.removeViewAt(1);
            }
            LinearLayout header = (LinearLayout) row.getChildAt(0);
            icon = (AppCompatImageView) header.getChildAt(0);
            label = (lib3c_text_view) header.getChildAt(1);
            BackgroundTask task = (BackgroundTask) pendingViews.remove(row);
            if (task != null) {
                task.cancel(false);
            }
        }
        row.setTag(app);
        label.setText(app.label != null ? app.label : app.packageName);
        if (fragment != null) {
            label.setTextColor(app.disabled ? fragment.secondaryTextColor & 0xa0ffffff : fragment.primaryTextColor);
        }
        icon.setImageResource(R.drawable.loading);
        pendingViews.put(row, new BackgroundLoader(0, this).executeUI(app, row, icon));

        // Rows stay expanded when scrolled back into view.
        if (app.expanded && app.events != null && fragment != null) {
            fragment.addEventRows(row, app);
        }
        return row;
    }
}
