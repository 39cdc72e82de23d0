package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ccc71.am.R;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.browse.widgets.lib3c_browse_new_fav_item;

/**
 * The favourite folders menu. Position 0 is always the "new" row, so favourite rows map to
 * favs.favNames/favPaths[position - 1]; their delete button removes the favourite.
 */
public final class FavsAdapter extends BaseAdapter implements OnDeleteItemListener {
    public final Activity activity;
    public final FavsHolder favs;
    public final lib3c_browse_new_fav_item newItem;
    public final int stripeColor;

    public FavsAdapter(Activity activity, FavsHolder favs) {
        this.activity = activity;
        this.favs = favs;
        int newIcon = R.drawable.marker;
        if (Prefs.useNewIcons()) {
            newIcon = Prefs.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit;
        }
        newItem = new lib3c_browse_new_fav_item(activity, newIcon);
        newItem.setOnNewListener(new FavsManager(activity, this, favs));
        stripeColor = Prefs.getStripeColor();
    }

    @Override
    public void onDeleteItem(lib3c_browse_edit_item editor) {
        int which = (int) editor.getTag();
        FavoriteStore store = new FavoriteStore(activity, 0);
        store.removeFav(favs.favNames[which - 1]);
        favs.favNames = store.getFavNames();
        favs.favPaths = store.getFavPaths();
        store.close();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (favs.favNames != null ? favs.favNames.length : 0) + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : favs.favPaths[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = newItem;
        } else {
            String name = favs.favNames[position - 1];
            if (convertView == null) {
                lib3c_browse_edit_item item = new lib3c_browse_edit_item(R.drawable.shortcut_folder, activity, name);
                item.setOnDeleteListener(this);
                view = item;
            } else {
                view = convertView;
                ((lib3c_browse_edit_item) view).setFileName(name);
            }
            view.setTag(position);
        }
        view.setBackgroundColor(position % 2 != 0 ? stripeColor : 0);
        return view;
    }
}
