/*
 * Keeps a cached list of backup directories found under the configured backup paths and answers
 * queries about them. loadBackups fills the shared backups list with each subdirectory of every
 * base path, but only while the list is empty. measureUsage and listBackups call loadBackups
 * first, then only look inside base-path children that are in that cache. listBackups collects
 * backup directories whose names contain an underscore, optionally keeping one per name, and sorts
 * them; findBackup returns the first of them. The static helpers read a backup's info.txt and turn
 * directory names into display names.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import ccc71.am.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackupCatalog {
    /**
     * Shared cache that listBackups and measureUsage test with contains, which uses equals. It
     * holds FileEntry directories after loadBackups, or BackupEntry objects when built from JSON.
     */
    public final ArrayList backups;

    public BackupCatalog() {
        backups = new ArrayList<>();
    }

    /**
     * Non-object elements and a null array are skipped. A non-empty list built here means later
     * loadBackups calls leave it unchanged.
     */
    public BackupCatalog(JSONArray backups) {
        final ArrayList list = new ArrayList<>();
        if (backups != null) {
            for (int i = 0 ; i < backups.length(); i++) {
                final JSONObject backup = backups.optJSONObject(i);
                if (backup != null) {
                    list.add(new BackupEntry(backup));
                }
            }
        }
        this.backups = list;
    }

    public static String getBackupId(Context c) {
        // Falls back to "anonymous" when no backup id is stored.
        return Prefs.getInstance().getString(c.getString(R.string.PREFSKEY_BACKUP_ID), "anonymous",
                false);
    }

    // 0 is name, 1 is package name, 2 is version
    public static String[] readBackupInfo(final String path) {
        // All three values stay null when info.txt is absent or reading fails; readLine also
        // yields null for lines past the end of the file.
        String bkp_name = null;
        String bkp_pkg = null;
        String bkp_version = null;
        final FileEntry i_file = FileUtils.getChild(path, "info.txt");
        if (i_file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(i_file.getInputStream()), 1024);
                bkp_name = reader.readLine();
                bkp_pkg = reader.readLine();
                // The third line is read and discarded, so the version comes from the fourth line.
                reader.readLine();
                bkp_version = reader.readLine();
                reader.close();
            } catch (Exception e) {
                Log.w("3c.apps", "Failed to read app information from " + i_file.getFullPath(), e);
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        Log.d("3c.apps", "Backup info.txt " + bkp_name + "/" + bkp_pkg + " from " + path);
        return new String[]{bkp_name, bkp_pkg, bkp_version};
    }

    /**
     * Display name is the text after the first underscore, so "5_Notes" becomes "Notes"; an entry
     * without an underscore leaves its slot null. Returns null for a null input.
     */
    public static String[] uniqueNames(final FileEntry[] backup_list) {
        if (backup_list != null) {
            final int nb = backup_list.length;
            final String[] names = new String[nb];
            for (int i = 0; i < nb; i++) {
                final int idx = backup_list[i].getName().indexOf('_');
                if (idx != -1)
                    names[i] = backup_list[i].getName().substring(idx + 1);
            }
            // identical names found in different backup paths get a suffix
            final String[] backup_paths = Prefs.getBackupPaths();
            // Compares each pair once. For entry i, only its first match gets a suffix, and then
            // the inner loop stops. Example: "Notes" at i=0 under the first backup path and at j=3
            // elsewhere become "Notes (1)" and "Notes (2)"; if i is not under the first path, the
            // numbers swap.
            for (int i = 0; i < nb; i++) {
                for (int j = i + 1; j < nb; j++) {
                    // test if same name
                    if (names[i].equals(names[j])) {
                        if (backup_list[i].getPath().startsWith(backup_paths[0])) {
                            names[i] += " (1)";
                            names[j] += " (2)";
                        } else {
                            names[j] += " (1)";
                            names[i] += " (2)";
                        }
                        break;
                    }
                }
            }
            return names;
        }
        return null;
    }

    /**
     * Function to compute the size used by a backup directory
     * Note: this is done synchronously and cannot be interrupted
     *
     * @param backupInfo The structure where to store the size used
     */
    public void measureUsage(final BackupInfo backupInfo, final String name) {
        // make sure this is updated
        final String[] backup_paths = Prefs.getBackupPaths();
        // The cache is filled only when empty, so this refreshes nothing once it holds entries.
        loadBackups(backup_paths);
        // Totals are reset here because the loop below adds the results of every path.
        backupInfo.backupSize = 0;
        backupInfo.freeSpace = 0;
        for (final String path : backup_paths) {
            // Check if base backup path is in the list
            FileEntry backupDir = FileUtils.getChild(path, name);
            if (backups.contains(backupDir)) {
                ArrayList list = new ArrayList<>();
                list.add(backupDir);
                long size = 0L;
                // The list grows while it is scanned, which gives a breadth-first walk without
                // recursion.
                for (int i = 0; i < list.size(); i++) {
                    FileEntry entry = (FileEntry) list.get(i);
                    // entries whose canonical path differs from their absolute path are not followed
                    if (i == 0 || entry.getCanonicalPath().equals(entry.getAbsolutePath())) {
                        FileEntry[] children = ((FileBase) entry).listFiles(null);
                        if (children != null) {
                            for (FileEntry childEntry : children) {
                                FileBase child = (FileBase) childEntry;
                                // A file whose canonical and absolute paths differ goes into the
                                // list and is counted as 4096 bytes, like a directory. Example:
                                // one 10000-byte file plus one subdirectory gives 14096.
                                if (!child.isDirectory() && child.getCanonicalPath().equals(child.getAbsolutePath())) {
                                    size = child.length() + size;
                                } else {
                                    // directories are counted as 4096 bytes each
                                    list.add(child);
                                    size += 4096L;
                                }
                            }
                        }
                    }
                }
                // Bytes are converted to KiB per path by integer division, so 14096 adds 13.
                backupInfo.backupSize += size / 1024;
                long free = backupDir.getFreeSpace();
                // Keeps the largest free space seen across paths rather than a sum.
                if (backupInfo.freeSpace < free) {
                    backupInfo.freeSpace = free;
                }
            }
        }
    }

    public FileEntry[] listBackups(final String filter, boolean duplicates) {
        final List<FileEntry> local_backups = new ArrayList<FileEntry>();
        String backup_paths[] = Prefs.getBackupPaths();
        loadBackups(backup_paths);
        for (String path : backup_paths) {
            // Check if base backup path is in the list
            FileEntry backupDir = FileUtils.getChild(path, filter);
            if (backups.contains(backupDir)) {
                FileEntry[] backups = backupDir.listFiles(null);
                if (backups != null) {
                    for (FileEntry backup : backups) {
                        String name = backup.getName();
                        // Only directories with an underscore in the name count as backups, except
                        // extra_data.
                        if (((FileBase) backup).isDirectory() && name.indexOf('_') != -1
                                && !name.equals("extra_data")) {
                            if (duplicates) {
                                local_backups.add(backup);
                            } else {
                                // Without duplicates, the first copy seen wins, so earlier entries
                                // in backup_paths take precedence.
                                boolean found = false;
                                for (FileEntry previous : local_backups) {
                                    String prevn = previous.getName();
                                    if (prevn.equals(backup.getName())) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    local_backups.add(backup);
                                }
                            }
                        }
                    }
                }
            }
        }

        Collections.sort(local_backups, new FileComparator(4));

        // Returns an empty array, never null, when nothing matches.
        return local_backups.toArray(new FileEntry[0]);
    }

    public FileEntry findBackup(final String backupname) {
        // Returns the first entry of the sorted, de-duplicated list, or null when there is none.
        FileEntry[] backups = listBackups(backupname, false);
        if (backups != null && backups.length > 0)
            return backups[0];
        return null;
    }

    /**
     * Synchronized so that concurrent first calls do not both fill the list. Once filled, later
     * base-path changes are not picked up.
     */
    public synchronized void loadBackups(final String[] basePaths) {
        if (backups.isEmpty()) {
            for (final String basePath : basePaths) {
                final FileEntry backupBaseDir = FileFactory.get(basePath);
                final FileEntry[] entries = backupBaseDir.listFiles(null);
                if (entries != null) {
                    for (final FileEntry entry : entries) {
                        final FileBase e = (FileBase) entry;
                        // Plain files under a base path are ignored, and a base path that lists as
                        // null adds nothing.
                        if (e.isDirectory()) {
                            backups.add(e);
                        }
                    }
                }
            }
        }
    }
}
