package app.core;

import java.util.TreeMap;

/**
 * Answer to a confirmation about one row of a list. Mode 1: the network profile at row which
 * (row 0 being the "new" row) is deleted once the user says yes.
 */
public final class IndexedAction implements EnabledCallback {
    public final int which;
    public final int mode;
    public final NetAdapter adapter;

    public IndexedAction(int which, int mode, NetAdapter adapter) {
        this.which = which;
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (!enabled) {
            return;
        }
        final String name = ((String[]) adapter.store.extra)[which - 1];
        new BackgroundTask() {
            String[] names;
            ConnectionProfile[] profiles;

            @Override
            public Object doInBackground(Object... params) {
                FavoriteStore store = new FavoriteStore(adapter.activity, 1);
                store.removeNet(name);
                if (((TreeMap) store.entries).isEmpty()) {
                    store.loadNets(null);
                }
                names = (String[]) ((TreeMap) store.entries).keySet().toArray(new String[0]);
                profiles = store.getNetFolders();
                store.close();
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                adapter.store.extra = names;
                adapter.store.owner = profiles;
                adapter.notifyDataSetChanged();
                NetAdapter.refreshRoots();
            }
        }.executeUI();
    }
}
