/*
 * Keeps file-explorer favourites (name to path) and network folder profiles (name to
 * ConnectionProfile) in the SQLite tables explorer_favs and explorer_nets, with one in-memory map
 * as a lazily filled cache for both. An empty map means not loaded: the read methods call loadFavs
 * or loadNets first, and the write methods change the table and then the map. The mode chosen at
 * construction picks the map type. Mode 2 uses a HashMap that flush empties and hands off once
 * close leaves no locks. Other modes use a TreeMap ordered by SizeFormatter.KEY_ORDER.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import lib3c.db.LockedDatabase;
import lib3c.lib3c_root;

public final class FavoriteStore extends LockedDatabase {

    /**
     * 2 selects the flushed HashMap cache, 1 is set by the database constructor, and 0 also clears
     * the map on finalize.
     */
    public final int mode;
    /**
     * Every method except flush casts this to TreeMap, so those methods need a mode other than 2.
     */
    public final AbstractMap entries;

    /**
     * Unlike the database constructor below, this one lets the mode pick both the database
     * configuration and the map type.
     */
    public FavoriteStore(Context context, int i) {
        super(context, i == 2 ? new CacheConfig(20) : new CacheConfig(14));
        this.mode = i;
        this.entries = i == 2 ? new HashMap() : new TreeMap(SizeFormatter.KEY_ORDER);
    }

    public FavoriteStore(Context context, SQLiteDatabase database) {
        super(context, database);
        this.mode = 1;
        this.entries = new TreeMap(SizeFormatter.KEY_ORDER);
    }

    @Override
    public final void close() {
        switch (this.mode) {
            case 2:
                super.close();
                // Mode 2 pushes its pending entries out only when close leaves no locks; earlier
                // closes keep the entries in the map.
                if (getLockCount() == 0) {
                    flush();
                    break;
                }
                break;
            default:
                super.close();
                break;
        }
    }

    public void flush() {
        HashMap hashMap;
        // Copying and clearing under the map's lock sends entries added during the hand-off to the
        // next flush instead of dropping them.
        synchronized (this.entries) {
            hashMap = new HashMap(this.entries);
            this.entries.clear();
        }
        if (hashMap.size() != 0) {
            new BackgroundTask3(5, this, hashMap);
        }
    }

    public final void removeFav(String str) {
        TreeMap treeMap = (TreeMap) this.entries;
        // Loading first fills the cache, so after the delete and the map removal the cache still
        // matches the remaining rows.
        if (treeMap.isEmpty()) {
            loadFavs();
        }
        try {
            getDB().delete("explorer_favs", "name=?", new String[]{str});
        } catch (Exception e) {
            Log.e("", "Failed to delete fav", e);
        }
        treeMap.remove(str);
    }

    public final void removeNet(String str) {
        TreeMap treeMap = (TreeMap) this.entries;
        try {
            getDB().delete("explorer_nets", "name=?", new String[]{str});
        } catch (Exception e) {
            Log.e("", "Failed to delete fav", e);
        }
        // An unloaded cache is reloaded from the table, which no longer has the deleted row; a
        // loaded cache just drops the key.
        if (treeMap.size() == 0) {
            loadNets(null);
        } else {
            treeMap.remove(str);
        }
    }

    public final String[] getFavNames() {
        TreeMap treeMap = (TreeMap) this.entries;
        if (treeMap.isEmpty()) {
            loadFavs();
        }
        // Keys come out in KEY_ORDER. getFavPaths walks the same map, so with no change between
        // the two calls the i-th name pairs with the i-th path.
        return (String[]) treeMap.keySet().toArray(new String[0]);
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.mode) {
            case 0:
                super.finalize();
                ((TreeMap) this.entries).clear();
                break;
            default:
                super.finalize();
                break;
        }
    }

    public final String[] getFavPaths() {
        TreeMap treeMap = (TreeMap) this.entries;
        if (treeMap.isEmpty()) {
            loadFavs();
        }
        return (String[]) treeMap.values().toArray(new String[0]);
    }

    public final ConnectionProfile[] getNetFolders() {
        TreeMap treeMap = (TreeMap) this.entries;
        if (treeMap.size() == 0) {
            loadNets(null);
        }
        return (ConnectionProfile[]) treeMap.values().toArray(new ConnectionProfile[0]);
    }

    public final void storeFav(String str, String str2) {
        TreeMap treeMap = (TreeMap) this.entries;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", str);
        contentValues.put("path", str2);
        try {
            // A name already in the cache goes straight to update. Otherwise insert is tried
            // first, and if it reports failure with -1, update replaces the stored path.
            if (treeMap.containsKey(str) || getDB().insert("explorer_favs", null, contentValues) == -1) {
                getDB().update("explorer_favs", contentValues, "name = ?", new String[]{str});
            }
        } catch (Exception e) {
            Log.w("", "Failed to store fav", e);
        }
        // The cache takes the new path even when the database call threw.
        treeMap.put(str, str2);
    }

    public final void storeNet(String str, ConnectionProfile connectionProfile) {
        TreeMap treeMap = (TreeMap) this.entries;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", str);
        // the stored type label for each connection type
        String typeName;
        switch (connectionProfile.type) {
            case 2:
                typeName = "FTP";
                break;
            case 3:
                typeName = "WEB";
                break;
            case 4:
                typeName = "DropBox";
                break;
            case 5:
                typeName = "Google";
                break;
            // These three types share one stored label, so a reload cannot tell them apart by
            // label.
            case 1:
            case 6:
            case 7:
                typeName = "";
                break;
            default:
                // Any other type ends the call with an exception before anything is written.
                throw null;
        }
        contentValues.put("type", typeName);
        contentValues.put("path", connectionProfile.path);
        contentValues.put("domain", connectionProfile.domain);
        contentValues.put("password", connectionProfile.password);
        contentValues.put("user", connectionProfile.user);
        contentValues.put("server", connectionProfile.server);
        contentValues.put("port", connectionProfile.port);
        // The boolean is stored as 1 or 0; loadNets treats any value other than 1 as not secure.
        contentValues.put("secure", Integer.valueOf(connectionProfile.secure ? 1 : 0));
        try {
            // Only insert is tried, with no update fallback, and a failure returns before the
            // cache is touched.
            getDB().insert("explorer_nets", null, contentValues);
        } catch (Exception e) {
            Log.e("", "Failed to store net folder", e);
            return;
        }
        // An empty cache gets a full reload, which now includes the new row, so it does not end up
        // holding just this one entry and looking loaded.
        if (treeMap.size() == 0) {
            loadNets(null);
        } else {
            treeMap.put(str, connectionProfile);
        }
    }

    /**
     * Rebuilds the favourites cache from explorer_favs and seeds defaults when there are none. It
     * then adds each storage directory that is neither a link source nor already a favourite by
     * name or path.
     */
    public final void loadFavs() {
        TreeMap treeMap = (TreeMap) this.entries;
        Cursor cursorQuery = null;
        try {
            cursorQuery = getDB().query("explorer_favs", null, null, null, null, null, null);
        } catch (Exception e) {
            Log.e("", "Failed to load favs", e);
        }
        if (cursorQuery != null) {
            // Columns are read by position, taking the first as the name and the second as the
            // path.
            cursorQuery.moveToFirst();
            int count = cursorQuery.getCount();
            // The map is cleared only once a cursor exists, so a failed query keeps what was
            // already cached.
            treeMap.clear();
            for (int i = 0; i < count; i++) {
                treeMap.put(cursorQuery.getString(0), cursorQuery.getString(1));
                cursorQuery.moveToNext();
            }
            cursorQuery.close();
        }
        // With no favourites at all, the defaults go through storeFav so they reach both the table
        // and the cache: Root for / when root is ready, otherwise System and Vendor.
        if (treeMap.isEmpty()) {
            if (lib3c_root.rootReady) {
                storeFav("Root", "/");
            } else {
                storeFav("System", "/system");
                storeFav("Vendor", "/vendor");
            }
        }
        // Link sources come from the sd_links table of a separate SettingsDatabase, which is
        // closed right after reading.
        SettingsDatabase settingsDatabase = new SettingsDatabase(this.context, new CacheConfig(14));
        Cursor cursorQuery3 = settingsDatabase.getDB().query("sd_links", null, null, null, null, null, "path");
        ArrayList arrayList = new ArrayList();
        if (cursorQuery3 != null) {
            if (cursorQuery3.moveToFirst()) {
                do {
                    arrayList.add(new String[]{cursorQuery3.getString(cursorQuery3.getColumnIndex("path")), cursorQuery3.getString(cursorQuery3.getColumnIndex("destination"))});
                } while (cursorQuery3.moveToNext());
            }
            cursorQuery3.close();
        }
        settingsDatabase.close();
        int size = arrayList.size();
        ArrayList arrayList2 = new ArrayList();
        for (int i2 = 0; i2 < size; i2++) {
            arrayList2.add(((String[]) arrayList.get(i2))[0]);
        }
        // Example: storage directory /storage/ABCD is added as favourite ABCD, unless that name or
        // path is already cached or /storage/ABCD is a link's path.
        String[] storagePaths = new CacheAccessChecker(this.context).getStorageDirs();
        int length = storagePaths.length;
        int i3 = 0;
        while (i3 < length) {
            File file = new File(storagePaths[i3]);
            // linked storage folders are not added as favourites
            if (!arrayList2.contains(file.getPath())) {
                String str = "" + file.getName();
                if (!treeMap.containsKey(str) && !treeMap.containsValue(file.getPath())) {
                    storeFav(str, file.getPath());
                }
            }
            i3++;
        }
    }

    /**
     * Rebuilds the net-folder cache from explorer_nets when table is null. Otherwise it reads the
     * named table, whose numeric type codes are translated to current types.
     */
    public final void loadNets(String table) {
        TreeMap treeMap = (TreeMap) this.entries;
        Cursor cursorQuery;
        try {
            cursorQuery = getDB().query(table == null ? "explorer_nets" : table, null, null, null, null, null, null);
        } catch (Exception e) {
            Log.e("", "Failed to load net folders", e);
            cursorQuery = null;
        }
        if (cursorQuery != null) {
            cursorQuery.moveToFirst();
            int count = cursorQuery.getCount();
            treeMap.clear();
            for (int i = 0; i < count; i++) {
                ConnectionProfile connectionProfile = new ConnectionProfile();
                connectionProfile.name = cursorQuery.getString(cursorQuery.getColumnIndex("name"));
                String typeName = cursorQuery.getString(cursorQuery.getColumnIndex("type"));
                // A profile counts as secure unless a secure column exists and holds a value other
                // than 1.
                boolean secure = true;
                if (table != null) {
                    // tables other than explorer_nets store the type as a number
                    int legacyType = -1;
                    // A non-numeric code leaves -1, so none of the branches below changes the
                    // profile's type.
                    try {
                        legacyType = Integer.parseInt(typeName);
                    } catch (NumberFormatException e) {
                    }
                    // Example: legacy code 3 gives type 2, code 2 gives type 1, and code 0 gives
                    // type 6.
                    if (legacyType == 0) {
                        connectionProfile.type = 6;
                    } else if (legacyType == 1) {
                        connectionProfile.type = 2;
                    } else if (legacyType == 2) {
                        connectionProfile.type = 1;
                    } else if (legacyType == 3) {
                        connectionProfile.type = 2;
                        connectionProfile.secure = true;
                    } else if (legacyType == 4) {
                        connectionProfile.type = 3;
                    }
                } else {
                    try {
                        connectionProfile.type = NetFolderTypes.fromName(typeName);
                    } catch (IllegalArgumentException e) {
                        connectionProfile.type = 1;
                    }
                }
                connectionProfile.domain = cursorQuery.getString(cursorQuery.getColumnIndex("domain"));
                connectionProfile.user = cursorQuery.getString(cursorQuery.getColumnIndex("user"));
                connectionProfile.password = cursorQuery.getString(cursorQuery.getColumnIndex("password"));
                connectionProfile.server = cursorQuery.getString(cursorQuery.getColumnIndex("server"));
                int secureIndex = cursorQuery.getColumnIndex("secure");
                if (secureIndex != -1 && cursorQuery.getInt(secureIndex) != 1) {
                    secure = false;
                }
                // The flag derived from the column is assigned last, so it decides secure for
                // legacy rows too.
                connectionProfile.secure = secure;
                int portIndex = cursorQuery.getColumnIndex("port");
                // A table without a port column yields an empty port.
                connectionProfile.port = portIndex != -1 ? cursorQuery.getString(portIndex) : "";
                connectionProfile.path = cursorQuery.getString(cursorQuery.getColumnIndex("path"));
                treeMap.put(connectionProfile.name, connectionProfile);
                cursorQuery.moveToNext();
            }
            cursorQuery.close();
        }
    }
}
