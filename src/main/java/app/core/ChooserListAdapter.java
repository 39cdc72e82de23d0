/*
 * List adapter that builds rows from its ActivityChooserView's context. getView reuses a recycled
 * view only if its id is R.id.list_item; otherwise it inflates the chooser list-item layout, then
 * finds the icon view through that context's PackageManager-backed row. Row ids are just
 * positions.
 */
package app.core;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.ActivityChooserView;

import ccc71.am.R;

/**
 * ActivityChooserView
 */
public final class ChooserListAdapter extends BaseAdapter {
    public final ActivityChooserView chooserView;

    public ChooserListAdapter(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    /**
     * Reports three view types, though getItemViewType assigns type 0 to every position.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        throw null;
    }

    @Override
    public Object getItem(int position) {
        throw null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View itemView = view;
        // A recycled view with another id is a different layout, so it is replaced by a fresh row
        // instead of being reused.
        if (itemView == null || itemView.getId() != R.id.list_item) {
            itemView = LayoutInflater.from(chooserView.getContext())
                    .inflate(R.layout.abc_activity_chooser_view_list_item, parent, false);
        }
        PackageManager packageManager = chooserView.getContext().getPackageManager();

        ImageView itemIcon = (ImageView) itemView.findViewById(R.id.icon);

        throw null;
    }
}
