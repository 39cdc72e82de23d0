package app.core;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.TreeMap;

/**
 * OK button of the favourite editor. Mode 1 adds the favourite: it is stored under its name, the
 * manager's list is reloaded and its adapter refreshed. An empty name or path stores nothing.
 */
public final class NewFavCallback implements DialogInterface.OnClickListener {
    public final FavsManager manager;
    public final int mode;
    public EditText nameField;
    public EditText pathField;

    public NewFavCallback(FavsManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameField.getText().toString().trim();
        String path = pathField.getText().toString().trim();
        if (name.isEmpty() || path.isEmpty()) {
            return;
        }
        FavoriteStore favs = new FavoriteStore(manager.activity, 0);
        if (((TreeMap) favs.entries).isEmpty()) {
            favs.loadFavs();
        }
        favs.storeFav(name, path);
        manager.holder.favNames = favs.getFavNames();
        manager.holder.favPaths = favs.getFavPaths();
        favs.close();
        manager.adapter.notifyDataSetChanged();
    }
}
