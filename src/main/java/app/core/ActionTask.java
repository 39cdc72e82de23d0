/*
 * Runs one of five background jobs, chosen by the constructor that was called: restoring apps,
 * adding or removing a dialog's apps through its syncLock helper and the settings database,
 * disabling or clearing and uninstalling packages through root shell commands, or importing
 * settings from a zip opened by URI. Each constructor fixes mode and the type of payload, and
 * doInBackground, onCancelled and onPostExecute each switch on mode and cast payload to that type.
 * doInBackground only records the outcome in success. onPostExecute reads it to show a
 * confirmation or toast, or to notify the dialog's listener or the fragment.
 */
package app.core;

import c.ProcessActionTask;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import ccc71.am.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.app.app_manager.services.app_restored_service;
import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/** Background task that runs one of several operations, selected by {@link #mode}. */
public final class ActionTask extends AsyncTaskBase {
    /**
     * The type depends on mode: MultiDispatcher for 0, TaskSourceC for 1 and 2, ProcessActionTask
     * for 3 and EmojiMetadataHolder for 4. A mismatch fails with a ClassCastException in whichever
     * handler casts it.
     */
    public final Object payload;
    /**
     * Set only by the constructors. Any value other than 0 to 3 takes the default branch, which
     * handles the settings import.
     */
    public final int mode;
    /**
     * Modes 1 and 2 start this at true and AND in each item's result, so one failed item makes the
     * whole run fail. The other modes start false and set it once at the end.
     */
    public boolean success;

    /**
     * Mode 0. The dispatcher's delegate must be an Activity, because doInBackground casts it to
     * get the application context.
     */
    public ActionTask(MultiDispatcher dispatcher, Object context) {
        super(context, R.string.title_restore_apps, R.drawable.restore, false, false);
        this.mode = 0;
        this.payload = dispatcher;
        this.success = false;
    }

    /**
     * Mode 4. success is left at its default false, so it only becomes true if the zip restore
     * step succeeds.
     */
    public ActionTask(EmojiMetadataHolder holder, Object context) {
        super(context, R.string.importing_settings, R.drawable.shortcut_backups, false, false);
        this.mode = 4;
        this.payload = holder;
    }

    @Override
    public final void doInBackground() {
        switch (this.mode) {
            case 0:
                try {
                    // Checked exceptions from the restore pass out of doInBackground unchanged
                    // through rethrow.
                    this.success = app_restored_service.restoreApps(((Activity) ((MultiDispatcher) this.payload).delegate).getApplicationContext(), this);
                } catch (Throwable th) {
                    throw rethrow(th);
                }
                return;
            case 1:
                try {
                    // Opened before the loop so that every package change is mirrored in the same
                    // database; it is closed only after all items are done.
                    SettingsDatabase db = new SettingsDatabase(this.context, 0);
                    AppActionsDialog dialog = (AppActionsDialog) ((TaskSourceC) this.payload).dialog;
                    int size = dialog.items.size();
                    for (int i = 0; i < size; i++) {
                        // Reports the item's label with its zero-based index against the total,
                        // for example items 0, 1 and 2 of 3.
                        updateProgress(size, ((AppInfo2) dialog.items.get(i)).label, i);
                        // Passing false asks the helper for the change that this mode then expects
                        // to see as listed.
                        dialog.syncLock.update(this.context, ((AppInfo2) dialog.items.get(i)).packageName, false);
                        AppInfo2 app = (AppInfo2) dialog.items.get(i);
                        AppOperations h = dialog.syncLock;
                        String pkg = ((AppInfo2) dialog.items.get(i)).packageName;
                        // The package list is reloaded after each update, so listed reflects the
                        // state that was just written rather than a cached list.
                        h.load(this.context);
                        ArrayList list = h.packages;
                        // A null package list counts as not listed.
                        app.listed = list != null && list.contains(pkg);
                        // A non-short-circuit AND, so success only stays true if every item is
                        // listed.
                        this.success = ((AppInfo2) dialog.items.get(i)).listed & this.success;
                        if (((AppInfo2) dialog.items.get(i)).listed) {
                            // The database is changed only for items the reload confirmed, so it
                            // stays in step with the helper's list.
                            db.addPackage(((AppInfo2) dialog.items.get(i)).packageName);
                        }
                    }
                    // Reached only when every item was processed without a throw. The helper is
                    // dropped here, and the database is closed after it.
                    dialog.syncLock = null;
                    db.close();
                } catch (Throwable th2) {
                    throw rethrow(th2);
                }
                return;
            case 2:
                try {
                    // Mirror of mode 1: update is called with true, each item is expected to drop
                    // out of the list, and confirmed items are removed from the database.
                    SettingsDatabase db2 = new SettingsDatabase(this.context, 0);
                    AppActionsDialog dialog2 = (AppActionsDialog) ((TaskSourceC) this.payload).dialog;
                    int size2 = dialog2.items.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        updateProgress(size2, ((AppInfo2) dialog2.items.get(i2)).label, i2);
                        dialog2.syncLock.update(this.context, ((AppInfo2) dialog2.items.get(i2)).packageName, true);
                        AppInfo2 app2 = (AppInfo2) dialog2.items.get(i2);
                        AppOperations h2 = dialog2.syncLock;
                        String pkg2 = ((AppInfo2) dialog2.items.get(i2)).packageName;
                        h2.load(this.context);
                        ArrayList list2 = h2.packages;
                        app2.listed = list2 != null && list2.contains(pkg2);
                        // Success here requires that the package is no longer listed after the
                        // reload.
                        this.success = (!((AppInfo2) dialog2.items.get(i2)).listed) & this.success;
                        if (!((AppInfo2) dialog2.items.get(i2)).listed) {
                            db2.removePackage(((AppInfo2) dialog2.items.get(i2)).packageName);
                        }
                    }
                    dialog2.syncLock = null;
                    db2.close();
                } catch (Throwable th3) {
                    throw rethrow(th3);
                }
                return;
            case 3:
                ArrayList arrayList = (ArrayList) ((ProcessActionTask) this.payload).result;
                // Progress counts both lists as one run: with 2 packages to disable and 3 to
                // remove, the total is 5.
                int size3 = ((java.util.List) arrayList).size();
                ArrayList arrayList2 = (ArrayList) ((ProcessActionTask) this.payload).secondary;
                int size4 = ((java.util.List) arrayList2).size() + size3;
                Context context = ((EasyAppsFragment) ((FragmentHolder) ((ScriptPickerListener) ((ProcessActionTask) this.payload).target).client).fragment).getSafeContext();
                java.util.Iterator it = arrayList.iterator();
                int i3 = 0;
                while (it.hasNext()) {
                    // The progress index carries on across both loops, so in that example the
                    // first removed package is reported as index 2.
                    String pkg = (String) it.next();
                    ApplicationInfo ai = PackageUtils.getAppInfo(context, pkg);
                    String label = PackageUtils.getAppLabel(context, ai);
                    int i4 = i3 + 1;
                    // Falls back to the raw package name when no ApplicationInfo is found for it.
                    updateProgress(size4, ai != null ? label : pkg, i3);
                    // Each package in the first list is disabled for the user through a root pm
                    // command.
                    lib3c_root.execute(StringUtils2.append3AndBuild(new StringBuilder(), PmCommand.prefix, "disable-user ", pkg), true, 0);
                    i3 = i4;
                }
                java.util.Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    String pkg2 = (String) it2.next();
                    ApplicationInfo ai2 = PackageUtils.getAppInfo(context, pkg2);
                    String label2 = PackageUtils.getAppLabel(context, ai2);
                    int i5 = i3 + 1;
                    updateProgress(size4, ai2 != null ? label2 : pkg2, i3);
                    // Packages in the second list have their data cleared, then an uninstall is
                    // issued with user -1 and with user 0.
                    lib3c_root.execute(StringUtils2.append3AndBuild(new StringBuilder(), PmCommand.prefix, "clear ", pkg2), true, 0);
                    lib3c_root.execute(PmCommand.prefix + "uninstall --user -1 " + pkg2, true, 0);
                    lib3c_root.execute(PmCommand.prefix + "uninstall --user 0 " + pkg2, true, 0);
                    i3 = i5;
                }
                // Set without checking the results of the shell commands.
                this.success = true;
                return;
            default:
                try {
                    EmojiMetadataHolder holder = (EmojiMetadataHolder) this.payload;
                    Context context2 = ((lib3c_ui_settings) holder.settings).getApplicationContext();
                    String tmpDir = context2.getCacheDir().getPath();
                    // The URI content is first copied to a fixed file in the cache directory,
                    // because the restore below works from a file path.
                    String zipFilePath = StringUtils2.join(tmpDir, "/content.zip");
                    BufferedInputStream bis = null;
                    BufferedOutputStream bos = null;
                    try {
                        bis = new BufferedInputStream(context2.getContentResolver().openInputStream((Uri) holder.uri));
                        bos = new BufferedOutputStream(new FileOutputStream(zipFilePath));
                        // A 1 MiB buffer. read returns -1 at end of stream, which the c <= 0 test
                        // treats as the end.
                        byte[] buffer = new byte[1024 * 1024];
                        while (true) {
                            int c = bis.read(buffer);
                            if (c <= 0) {
                                break;
                            }
                            bos.write(buffer, 0, c);
                        }
                        bos.close();
                        bis.close();
                        try {
                            bos.close();
                        } catch (IOException e) {
                        }
                        try {
                            bis.close();
                        } catch (IOException e2) {
                        }
                    } catch (Exception e3) {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e6) {
                            }
                        }
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e7) {
                            }
                        }
                    } catch (Throwable th4) {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e4) {
                            }
                        }
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e5) {
                            }
                        }
                        throw th4;
                    }
                    // The outer zip is unpacked into the cache directory. The steps below then
                    // expect toolbox_internal.zip and toolbox_data.zip there.
                    if (DocumentUtils.restoreZip(context2, zipFilePath, tmpDir, null)) {
                        String packageName = context2.getPackageName();
                        String name = packageName;
                        String zipPath = FileUtils.joinPath(tmpDir, "toolbox_internal.zip");
                        // If the inner zip has no entry named after this app's package, its first
                        // entry name is used as the source name. This lets settings saved under
                        // another package name be imported.
                        if (!FileFactory.get("zip://" + zipPath + ":" + packageName).exists()) {
                            String[] files = FileFactory.get("zip://" + zipPath).listNames();
                            if (files.length > 0) {
                                name = files[0];
                            }
                        }
                        // The internal archive is extracted into the app's own data directory,
                        // then deleted.
                        DocumentUtils.extractEntries(context2, zipPath, name, null, null, null, FileFactory.get(context2.getApplicationInfo().dataDir).getPath(), null, null);
                        lib3c_root.deleteFile(zipPath, false);
                        String zipPath2 = FileUtils.joinPath(tmpDir, "toolbox_data.zip");
                        String dataDir = CacheAccessChecker.getDataRoot(context2);
                        // The data archive is extracted into a folder named after this package
                        // under the data root.
                        DocumentUtils.extractEntries(context2, zipPath2, name, null, null, null, FileUtils.joinPath(dataDir, packageName), null, null);
                        lib3c_root.deleteFile(zipPath2, false);
                        // Preferences are reloaded so that the stored locations read below come
                        // from the imported values.
                        Prefs.reload(context2);
                        // When the source name differs, stored paths are rewritten. For example, a
                        // backup path under pkg.old becomes one under pkg.new. Paths that already
                        // contain the current package name are left as they are.
                        if (!name.equals(packageName)) {
                            String configs = Prefs.getConfigLocation(context2);
                            if (configs.contains(name) && !configs.contains(packageName)) {
                                Prefs.setConfigLocation(configs.replace(name, packageName));
                            }
                            String location = Prefs.getBackupLocation();
                            if (location.contains(name) && !location.contains(packageName)) {
                                Prefs.setBackupLocation(context2, location.replace(name, packageName));
                            }
                            String backup = Prefs.getSecondaryBackupLocation();
                            // The secondary location may be null, unlike the two above.
                            if (backup != null && backup.contains(name) && !backup.contains(packageName)) {
                                String newBackup = backup.replace(name, packageName);
                                SettingsEditor editor = Prefs.edit();
                                editor.putString(context2.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), newBackup);
                                Prefs.save(editor);
                            }
                        }
                        ThemeUtils.getInstance().updateImportedSettings(context2, name, packageName);
                        this.success = true;
                    }
                    // The copied zip is deleted whether or not the restore succeeded.
                    lib3c_root.deleteFile(zipFilePath, false);
                    return;
                } catch (Throwable th5) {
                    throw rethrow(th5);
                }
        }
    }

    @Override
    public final void onCancelled() {
        // Modes 1 and 2 also tell the dialog's listener that the run failed. All other modes only
        // do the base cancel handling.
        switch (this.mode) {
            case 1:
                super.onCancelled();
                ProgressListener progress = ((AppActionsDialog) ((TaskSourceC) this.payload).dialog).dismissCallback;
                if (progress != null) {
                    progress.onFailed();
                    return;
                }
                return;
            case 2:
                super.onCancelled();
                ProgressListener progress2 = ((AppActionsDialog) ((TaskSourceC) this.payload).dialog).dismissCallback;
                if (progress2 != null) {
                    progress2.onFailed();
                    return;
                }
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        switch (this.mode) {
            case 0:
                // A confirmation dialog is constructed only after a successful restore; a failed
                // restore shows nothing here.
                super.onPostExecute(result);
                if (this.success) {
                    Object dlg = ConfirmDialog.current;
                    new ConfirmDialog(this.activity, 10, R.string.text_restore_me, new XChaCha20Poly1305Handler(9), false, false);
                }
                break;
            case 1:
                // The dialog is read before the base handling runs; its listener reloads the apps'
                // link state, then gets onDone or onFailed.
                AppActionsDialog parent = (AppActionsDialog) ((TaskSourceC) this.payload).dialog;
                super.onPostExecute(result);
                if (parent.dismissCallback != null) {
                    parent.dismissCallback.relinkApps(new ArrayList());
                }
                if (this.success) {
                    ProgressListener progress = parent.dismissCallback;
                    if (progress != null) {
                        progress.onDone();
                        return;
                    }
                    return;
                }
                ToastUtils.show(this.context, R.string.text_op_failed);
                ProgressListener progress2 = parent.dismissCallback;
                if (progress2 != null) {
                    progress2.onFailed();
                    return;
                }
                return;
            case 2:
                // Same flow as mode 1: the listener reloads the link state, then gets onDone, or a
                // failure toast followed by onFailed.
                AppActionsDialog parent2 = (AppActionsDialog) ((TaskSourceC) this.payload).dialog;
                super.onPostExecute(result);
                if (parent2.dismissCallback != null) {
                    parent2.dismissCallback.relinkApps(new ArrayList());
                }
                if (this.success) {
                    ProgressListener progress3 = parent2.dismissCallback;
                    if (progress3 != null) {
                        progress3.onDone();
                        return;
                    }
                    return;
                }
                ToastUtils.show(this.context, R.string.text_op_failed);
                ProgressListener progress4 = parent2.dismissCallback;
                if (progress4 != null) {
                    progress4.onFailed();
                    return;
                }
                return;
            case 3:
                super.onPostExecute(result);
                EasyAppsFragment fragment = (EasyAppsFragment) ((FragmentHolder) ((ScriptPickerListener) ((ProcessActionTask) this.payload).target).client).fragment;
                // Nothing is updated once the fragment is detached.
                if (!fragment.isNotAttached()) {
                    EasyAppsFragment fragment2 = (EasyAppsFragment) ((FragmentHolder) ((ScriptPickerListener) ((ProcessActionTask) this.payload).target).client).fragment;
                    fragment2.notifyFragmentUpdate("apps");
                    if (!this.success) {
                        // The toast uses the root view's context and is skipped when that context
                        // is null.
                        Context c = fragment2.rootView.getContext();
                        if (c != null) {
                            ToastUtils.show(c, c.getString(R.string.text_op_failed));
                        }
                    }
                    ((EasyAppsFragment) ((FragmentHolder) ((ScriptPickerListener) ((ProcessActionTask) this.payload).target).client).fragment).reloadApps();
                    return;
                }
                return;
            default:
                super.onPostExecute(result);
                lib3c_help_fragment helpFragment = (lib3c_help_fragment) ((EmojiMetadataHolder) this.payload).fragment;
                Activity activity = helpFragment.getActivity();
                // Results are shown only while the help fragment's activity exists and is not
                // finishing.
                if (activity != null && !activity.isFinishing()) {
                    if (this.success) {
                        Object dlg2 = ConfirmDialog.current;
                        new ConfirmDialog(activity, helpFragment.getString(R.string.imported_settings), new XChaCha20Poly1305Handler(25), false, false);
                        return;
                    }
                    ToastUtils.show(activity, R.string.text_op_failed);
                    return;
                }
                return;
        }
    }

    public ActionTask(TaskSourceC webView, Object context, String progress) {
        // Mode 1. success starts true because doInBackground ANDs each item's result into it.
        super(context, progress, R.drawable.no_notif);
        this.mode = 1;
        this.payload = webView;
        this.success = true;
    }

    /**
     * Mode 2. The byte parameter only tells this overload apart from the mode 1 constructor and is
     * not used.
     */
    public ActionTask(TaskSourceC webView, Object context, String progress, byte b) {
        super(context, progress, R.drawable.no_notif);
        this.mode = 2;
        this.payload = webView;
        this.success = true;
    }

    /**
     * Mode 3. success starts false, but doInBackground sets it to true at the end of the run.
     */
    public ActionTask(ProcessActionTask task, androidx.fragment.app.FragmentActivity settings) {
        super(settings, R.string.text_boosting_apps, R.drawable.shortcut_cleaner, false, true);
        this.mode = 3;
        this.payload = task;
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
