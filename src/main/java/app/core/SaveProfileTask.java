/*
 * Saves a connection profile edited in a form and reloads the stored list for display. In the
 * background it removes the profile's old name from the store, copies the form fields and the
 * drop-down type into the profile, picks a free name, stores it, and takes a snapshot of names and
 * profiles. onPostExecute then hands those arrays to the adapter's holder and refreshes the list.
 */
package app.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import ccc71.am.R;

import java.util.TreeMap;

import lib3c.ui.widgets.lib3c_drop_down;

public final class SaveProfileTask extends BackgroundTask {
    /**
     * Snapshot of the store map's keys, in the TreeMap's sorted order, taken after the save.
     */
    public String[] names;
    public ConnectionProfile[] profiles;
    public final Activity activity;
    public final ConnectionProfile profile;
    public final ViewGroup parent;
    public final lib3c_drop_down dropDown;
    public final NetAdapter adapter;

    public SaveProfileTask(Activity activity, ConnectionProfile networkProfile, ViewGroup view, lib3c_drop_down dropDown, NetAdapter adapter) {
        this.activity = activity;
        this.profile = networkProfile;
        this.parent = view;
        this.dropDown = dropDown;
        this.adapter = adapter;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The store is opened with 1, and its entries are read as a TreeMap keyed by profile name.
        FavoriteStore settingsReader = new FavoriteStore(this.activity, 1);
        TreeMap treeMap = (TreeMap) settingsReader.entries;
        ConnectionProfile networkProfile = this.profile;
        // Removing the old name first lets a profile saved under an unchanged name reuse it
        // instead of colliding with itself.
        if (networkProfile.name != null) {
            settingsReader.removeNet(networkProfile.name);
        }
        networkProfile.name = ((EditText) this.parent.findViewById(R.id.edit_name)).getText().toString();
        networkProfile.domain = ((EditText) this.parent.findViewById(R.id.edit_domain)).getText().toString();
        networkProfile.user = ((EditText) this.parent.findViewById(R.id.edit_user)).getText().toString();
        networkProfile.password = ((EditText) this.parent.findViewById(R.id.edit_password)).getText().toString();
        networkProfile.server = ((EditText) this.parent.findViewById(R.id.edit_server)).getText().toString();
        networkProfile.port = ((EditText) this.parent.findViewById(R.id.edit_port)).getText().toString();
        networkProfile.path = ((EditText) this.parent.findViewById(R.id.edit_path)).getText().toString();
        networkProfile.secure = ((CheckBox) this.parent.findViewById(R.id.cb_secure)).isChecked();
        // The drop-down's selected position indexes the type list from ListUtil.getTypeValues(7).
        networkProfile.type = ListUtil.getTypeValues(7)[this.dropDown.getSelected()];
        // Find a name not used by another stored profile by appending " (2)", " (3)", ...
        String str = networkProfile.name;
        // The suffix is always built from the base name: with "Home" and "Home (2)" stored, the
        // loop tries "Home", then "Home (2)", and settles on "Home (3)".
        int i = 2;
        while (true) {
            // When the map is empty, loadNets(null) is called before each lookup.
            if (treeMap.isEmpty()) {
                settingsReader.loadNets(null);
            }
            if (treeMap.get(str) == null) {
                break;
            }
            str = networkProfile.name + " (" + i + ")";
            i++;
        }
        networkProfile.name = str;
        settingsReader.storeNet(str, networkProfile);
        // The same empty check runs after storing, before the snapshots are taken.
        if (treeMap.isEmpty()) {
            settingsReader.loadNets(null);
        }
        this.names = (String[]) treeMap.keySet().toArray(new String[0]);
        this.profiles = settingsReader.getNetFolders();
        // The store is closed only after both snapshots are taken.
        settingsReader.close();
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // Runs after doInBackground, so names and profiles are already set; they replace the
        // holder's extra and owner before the adapter is notified.
        NetAdapter networkListAdapter = this.adapter;
        Object[] objArr = this.names;
        Object[] objArr2 = this.profiles;
        NamesHolder magiskModule = networkListAdapter.store;
        magiskModule.extra = objArr;
        magiskModule.owner = objArr2;
        this.adapter.notifyDataSetChanged();
        // The static refresh runs only after the adapter has been updated.
        NetAdapter.refreshRoots();
    }
}
