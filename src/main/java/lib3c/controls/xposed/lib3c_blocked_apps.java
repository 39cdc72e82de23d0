/*
 * Keeps a per-package list of blocked permission short names in memory and persists it through
 * root file operations into two Xposed configuration files. readConfig loads both files into
 * permissionsByApp and snapshots their text. blockApp and unblockApp edit the map and record
 * touched packages in changedApps. writeConfig regenerates each file's text and rewrites only
 * files whose text differs from the snapshot. The two storage permissions are handled as a pair
 * and written only to the second file, as a list of package names; all other permissions go to the
 * first file.
 */
package lib3c.controls.xposed;

import android.content.Context;
import android.util.Log;

import app.core.AndroidUtils;
import app.core.FileFactory;
import app.core.FileReader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import lib3c.lib3c_root;

public class lib3c_blocked_apps {
    public final lib3c_app_permissions appPermissions;
    public final Context context;
    /**
     * Package name to array of permission short names, as filled by readConfig, blockApp and
     * unblockApp.
     */
    public final HashMap permissionsByApp;
    /**
     * Every package passed to blockApp or unblockApp is appended, duplicates included; nothing in
     * this class clears it.
     */
    public final ArrayList changedApps;
    /**
     * Text last read or written for each file; writeConfig compares against these to skip
     * unchanged files.
     */
    public String savedConfig;
    public String savedSdConfig;

    public lib3c_blocked_apps(Context context) {
        this.permissionsByApp = new HashMap();
        this.changedApps = new ArrayList();
        this.context = context;
        this.appPermissions = new lib3c_app_permissions();
    }

    public void blockApp(String packageName, String permission) {
        String tag = "3c.xposed";
        Log.v(tag, "Xposed blocking app: " + packageName + ": " + permission);
        boolean isStorage = false;
        // Keeps only the text after the last character 46, so a qualified name and its short form
        // are stored alike; isBlocked, isControllable and unblockApp apply the same reduction.
        int lastIndexOf = permission.lastIndexOf(46);
        if (lastIndexOf != -1) {
            permission = permission.substring(lastIndexOf + 1);
        }
        // Either storage permission blocks both, since the second file records storage per
        // package, not per permission.
        if (permission.equals("READ_EXTERNAL_STORAGE") || permission.equals("WRITE_EXTERNAL_STORAGE")) {
            isStorage = true;
        }
        String[] blocked = (String[]) this.permissionsByApp.get(packageName);
        // No duplicate check: blocking the same permission twice stores it twice, and a second
        // storage block adds the pair again.
        if (blocked != null) {
            int length = blocked.length;
            // Example: existing [A] and permission B give capacity 2 and [A, B]; for storage the
            // list grows to length+2 and toArray allocates a larger array itself.
            int capacity = length + 1;
            ArrayList arrayList = new ArrayList(capacity);
            arrayList.addAll(Arrays.asList(blocked).subList(0, length));
            if (isStorage) {
                arrayList.add("READ_EXTERNAL_STORAGE");
                arrayList.add("WRITE_EXTERNAL_STORAGE");
            } else {
                arrayList.add(permission);
            }
            this.permissionsByApp.put(packageName, (String[]) arrayList.toArray(new String[capacity]));
        } else {
            this.permissionsByApp.put(packageName, isStorage ? new String[]{"READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"} : new String[]{permission});
        }
        this.changedApps.add(packageName);
    }

    /**
     * Returns the stored array itself, or null for a package never read or blocked.
     */
    public String[] getBlocked(String packageName) {
        return (String[]) this.permissionsByApp.get(packageName);
    }

    public boolean isBlocked(String packageName, String permission) {
        int lastIndexOf = permission.lastIndexOf(46);
        if (lastIndexOf != -1) {
            permission = permission.substring(lastIndexOf + 1);
        }
        String[] blocked = (String[]) this.permissionsByApp.get(packageName);
        if (blocked != null) {
            for (String entry : blocked) {
                if (entry.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isControllable(String permission) {
        int lastIndexOf = permission.lastIndexOf(46);
        if (lastIndexOf != -1) {
            permission = permission.substring(lastIndexOf + 1);
        }
        return this.appPermissions.isControllable(permission);
    }

    /**
     * Merges into the current map without clearing it; a package line in the first file replaces
     * any earlier entry for that package. Always returns true.
     */
    public boolean readConfig() {
        String[] updated;
        String xposedConfig = lib3c_xposed_helper.getXposedConfig(this.context, "at_permission_apps");
        if (FileFactory.get(xposedConfig).exists()) {
            Log.v("3c.xposed", "Reading config from " + xposedConfig);
            String[] lines = FileReader2.readLines(xposedConfig);
            Log.v("3c.xposed", "Received config from " + xposedConfig + ": " + lines.length);
            for (String line : lines) {
                String[] parts = AndroidUtils.splitString(line, ':');
                // Example: the line pkg.a:CAMERA|SMS maps pkg.a to [CAMERA, SMS]; lines that do
                // not split into exactly two parts on ':' are ignored.
                if (parts.length == 2) {
                    this.permissionsByApp.put(parts[0], AndroidUtils.splitString(parts[1], '|'));
                }
            }
            HashMap hashMap = this.permissionsByApp;
            Log.v("3c.xposed", "Config from " + xposedConfig + ": " + hashMap.size());
        }
        String sdConfig = lib3c_xposed_helper.getXposedConfig(this.context, "at_sd_apps");
        if (FileFactory.get(sdConfig).exists()) {
            // Each line of the second file is a package whose storage pair is appended to its
            // entry, so this must follow the first file or its puts would replace the pair.
            String[] sdApps = FileReader2.readLines(sdConfig);
            int length = sdApps.length;
            int i = 0;
            while (i < length) {
                String packageName = sdApps[i];
                String[] existing = (String[]) this.permissionsByApp.get(packageName);
                if (existing != null) {
                    int newLength = existing.length + 2;
                    updated = new String[newLength];
                    System.arraycopy(existing, 0, updated, 0, newLength - 2);
                    int next = newLength - 2;
                    updated[next] = "READ_EXTERNAL_STORAGE";
                    updated[next + 1] = "WRITE_EXTERNAL_STORAGE";
                } else {
                    updated = new String[]{"READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"};
                }
                this.permissionsByApp.put(packageName, updated);
                i++;
            }
        }
        // Snapshots are built from the merged map, so writeConfig called right after performs no
        // writes while the map is unchanged.
        this.savedConfig = getConfig();
        this.savedSdConfig = getConfigSD();
        return true;
    }

    /**
     * Empties both files through root, resets both snapshots to empty text and clears the map;
     * changedApps is left as is.
     */
    public boolean resetConfig() {
        String xposedConfig = lib3c_xposed_helper.getXposedConfig(this.context, "at_permission_apps");
        lib3c_root.rootChmod(false, true, "644", xposedConfig);
        lib3c_root.rootWriteFile("", xposedConfig, true);
        lib3c_root.rootChmod(false, true, "644", xposedConfig);
        lib3c_root.restoreSecurityContext(xposedConfig, false);
        String sdConfig = lib3c_xposed_helper.getXposedConfig(this.context, "at_sd_apps");
        lib3c_root.rootChmod(false, true, "644", sdConfig);
        lib3c_root.rootWriteFile("", sdConfig, true);
        lib3c_root.rootChmod(false, true, "644", sdConfig);
        lib3c_root.restoreSecurityContext(sdConfig, false);
        this.savedConfig = "";
        this.savedSdConfig = "";
        this.permissionsByApp.clear();
        return true;
    }

    /**
     * A null permission sets the package's list to an empty array, keeping its key; a storage
     * permission removes both storage names; any other removes every equal entry. A package with
     * no entry stays absent but is still recorded in changedApps.
     */
    public void unblockApp(String packageName, String permission) {
        String tag = "3c.xposed";
        Log.v(tag, "Xposed unblocking app: " + packageName + ": " + permission);
        int lastIndexOf = permission != null ? permission.lastIndexOf(46) : -1;
        if (lastIndexOf != -1) {
            permission = permission.substring(lastIndexOf + 1);
        }
        boolean isStorage = permission != null && (permission.equals("READ_EXTERNAL_STORAGE") || permission.equals("WRITE_EXTERNAL_STORAGE"));
        HashMap hashMap = this.permissionsByApp;
        if (permission != null) {
            String[] blocked = (String[]) hashMap.get(packageName);
            if (blocked != null) {
                int length = blocked.length;
                ArrayList arrayList = new ArrayList(length);
                int length2 = blocked.length;
                int i = 0;
                while (i < length2) {
                    String entry = blocked[i];
                    if (isStorage) {
                        if (!entry.equals("READ_EXTERNAL_STORAGE") && !entry.equals("WRITE_EXTERNAL_STORAGE")) {
                            arrayList.add(entry);
                        }
                    } else if (!entry.equals(permission)) {
                        arrayList.add(entry);
                    }
                    i++;
                }
                this.permissionsByApp.put(packageName, (String[]) arrayList.toArray(new String[0]));
            }
        } else {
            this.permissionsByApp.put(packageName, new String[0]);
        }
        this.changedApps.add(packageName);
    }

    /**
     * Each file is rewritten only when its regenerated text differs from its snapshot, then copied
     * to the shared temporary directory and its snapshot updated; an unchanged map causes no root
     * calls.
     */
    public void writeConfig() {
        String config = getConfig();
        if (!config.equals(this.savedConfig)) {
            String xposedConfig = lib3c_xposed_helper.getXposedConfig(this.context, "at_permission_apps");
            lib3c_root.rootChmod(false, true, "644", xposedConfig);
            lib3c_root.restoreSecurityContext(xposedConfig, false);
            lib3c_root.rootWriteFile(config, xposedConfig, true);
            lib3c_root.rootChmod(false, true, "644", xposedConfig);
            lib3c_root.restoreSecurityContext(xposedConfig, false);
            lib3c_root.makeDir("/data/local/tmp/xposed");
            lib3c_root.rootCopy(xposedConfig, "/data/local/tmp/xposed/" + FileFactory.get(xposedConfig).getName(), false);
            this.savedConfig = config;
        }
        String configSD = getConfigSD();
        if (!configSD.equals(this.savedSdConfig)) {
            String sdConfig = lib3c_xposed_helper.getXposedConfig(this.context, "at_sd_apps");
            lib3c_root.rootChmod(false, true, "644", sdConfig);
            lib3c_root.restoreSecurityContext(sdConfig, false);
            lib3c_root.rootWriteFile(configSD, sdConfig, true);
            lib3c_root.rootChmod(false, true, "644", sdConfig);
            lib3c_root.restoreSecurityContext(sdConfig, false);
            lib3c_root.makeDir("/data/local/tmp/xposed");
            lib3c_root.rootCopy(sdConfig, "/data/local/tmp/xposed/" + FileFactory.get(sdConfig).getName(), false);
            this.savedSdConfig = configSD;
        }
    }

    /**
     * Builds the first file's text, one pkg:perm|perm line per package with a non-empty array,
     * skipping null, empty and storage names.
     */
    private String getConfig() {
        StringBuilder sb = new StringBuilder();
        for (String packageName : (Set<String>) this.permissionsByApp.keySet()) {
            String[] permissions = (String[]) this.permissionsByApp.get(packageName);
            if (permissions != null && permissions.length != 0) {
                int length = permissions.length;
                boolean started = false;
                for (int i = 0; i < length; i++) {
                    if (!(permissions[i] == null || permissions[i].length() == 0 || permissions[i].equals("READ_EXTERNAL_STORAGE") || permissions[i].equals("WRITE_EXTERNAL_STORAGE"))) {
                        if (!started) {
                            sb.append(packageName);
                            sb.append(':');
                            started = true;
                        }
                        sb.append(permissions[i]);
                        // A separator follows each kept name that is not last in the array, so one
                        // is left trailing when later names are skipped. Example: [CAMERA,
                        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] yields pkg:CAMERA| before
                        // the trim below.
                        if (i < length - 1) {
                            sb.append('|');
                        }
                    }
                }
                // Removes that trailing separator. A package whose array holds only skipped names
                // writes nothing before the newline, leaving an empty line.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '|') {
                    sb.delete(sb.length() - 1, sb.length());
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * One line per package holding either storage name; the break lists a package once even when
     * it holds both.
     */
    private String getConfigSD() {
        StringBuilder sb = new StringBuilder();
        for (String packageName : (Set<String>) this.permissionsByApp.keySet()) {
            String[] permissions = (String[]) this.permissionsByApp.get(packageName);
            if (permissions != null) {
                for (String permission : permissions) {
                    if (permission != null && (permission.equals("READ_EXTERNAL_STORAGE") || permission.equals("WRITE_EXTERNAL_STORAGE"))) {
                        sb.append(packageName);
                        sb.append('\n');
                        break;
                    }
                }
            }
        }
        return sb.toString();
    }
}
