/*
 * Runs one of two background jobs picked by taskType. Type 0 walks the backup roots for each name
 * in source and records which roots and data children carry a .protected marker. It fills the
 * adapter's child maps directly and hands each name's roots, flags and visible list to
 * onProgressUpdate through publishProgress. Type 1 checks for twrp/at_restore.zip under the backup
 * root, and onPostExecute locks the restore preference when the file exists and the activity is
 * not finishing. context, owner and source hold different types in each mode.
 */
package app.core;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import ccc71.am.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsLoadTask extends BackgroundTask {
    /**
     * 0 for the backup listing job, 1 for the restore file check; every callback switches on it.
     */
    public final int taskType;
    public final Object context;
    public final Object owner;
    /**
     * In type 0 this is an input that forces the child scan even when the adapter hides restore
     * entries. In type 1 it holds the result of the file check.
     */
    public boolean restoreFound;
    public final Object source;

    public SettingsLoadTask(BackupFolderAdapter owner, String[] installedSystem, boolean v, Context context) {
        this.taskType = 0;
        this.owner = owner;
        this.source = installedSystem;
        this.restoreFound = v;
        this.context = context;
    }

    public SettingsLoadTask(lib3c_ui_settings source, PreferenceScreen parent, Preference preference) {
        this.taskType = 1;
        this.source = source;
        this.context = parent;
        this.owner = preference;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.taskType) {
            case 0:
                Void[] args = (Void[]) params;
                BackupFolderAdapter adapter = (BackupFolderAdapter) this.owner;
                boolean showRestore = adapter.showRestore;
                BackupCatalog fileCache = new BackupCatalog();
                for (String male : (String[]) this.source) {
                    FileEntry[] roots = fileCache.listBackups(male, true);
                    ArrayList collection = new ArrayList();
                    boolean[] protection = new boolean[roots.length];
                    for (int j = 0; j < roots.length; j++) {
                        FileEntry root = roots[j];
                        FileEntry protectedFolder = FileUtils.getChild(root, ".protected");
                        boolean isProtected = protectedFolder.isPresent();
                        protection[j] = isProtected;
                        // Example: with showRestore false every root is listed, and with it true
                        // only protected roots are. contains keeps a root from being added twice.
                        if ((isProtected || !showRestore) && !collection.contains(root)) {
                            collection.add(root);
                        }
                        // Children live under data/<backup id> in the root. They are sorted with
                        // FileComparator(3) and stored against the root, with one protection flag
                        // per child at the same index.
                        if (showRestore || this.restoreFound) {
                            FileEntry backupFolder = FileUtils.getChild(root.getPath(), "data/" + BackupCatalog.getBackupId((Context) this.context));
                            if (backupFolder.isPresent()) {
                                FileEntry[] cronScript = backupFolder.listFiles(null);
                                Arrays.sort(cronScript, new FileComparator(3));
                                adapter.childrenByRoot.put(root, cronScript);
                                boolean[] scriptProtected = new boolean[cronScript.length];
                                for (int k = 0; k < cronScript.length; k++) {
                                    FileEntry childProtectionFolder = FileUtils.getChild(cronScript[k], ".protected");
                                    boolean childIsProtected = childProtectionFolder.isPresent();
                                    scriptProtected[k] = childIsProtected;
                                    // Protected children are collected only when the restore view
                                    // is shown.
                                    if (childIsProtected && showRestore) {
                                        adapter.protectedChildren.add(cronScript[k]);
                                    }
                                }
                                adapter.childProtection.put(root, scriptProtected);
                            }
                        }
                    }
                    // The argument order fixes the indexes onProgressUpdate reads: 0 name, 1
                    // roots, 2 flags, 3 visible roots.
                    publishProgress(male, roots, protection, collection);
                }
                return null;
            default:
                Void[] v = (Void[]) params;
                lib3c_ui_settings activity = (lib3c_ui_settings) this.source;
                // Only the file's existence is checked, and onPostExecute consumes the result.
                this.restoreFound = new File(Prefs.getBackupRoot(activity).concat("/twrp/at_restore.zip")).exists();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0:
                Void ignored = (Void) result;
                return;
            default:
                Void v = (Void) result;
                lib3c_ui_settings activity = (lib3c_ui_settings) this.source;
                // The isFinishing check skips locking preferences on an activity that is already
                // closing.
                if (this.restoreFound && !activity.isFinishing()) {
                    activity.findAndLockPreference((PreferenceScreen) this.context, R.string.PREFSKEY_CREATE_CWM_RESTORE, (Preference) this.owner);
                    return;
                }
                return;
        }
    }

    @Override
    public void onProgressUpdate(Object... progress) {
        switch (this.taskType) {
            case 0:
                BackupFolderAdapter adapter = (BackupFolderAdapter) this.owner;
                adapter.visibleRoots.addAll((ArrayList) progress[3]);
                adapter.rootsByPath.put((String) progress[0], (FileEntry[]) progress[1]);
                adapter.protectionByPath.put((String) progress[0], (boolean[]) progress[2]);
                // Each published name adds its visible roots and replaces that name's roots and
                // flags before the adapter redraws.
                adapter.notifyDataSetChanged();
                return;
            default:
                super.onProgressUpdate(progress);
                return;
        }
    }
}
