/*
 * Runs one of two background jobs, chosen by mode. Mode 0 applies each entry returned by
 * ListUtil.getEntries(102) through AlertDialogHelper, then shows a success message after
 * execution. Any other mode gathers up to ten system files, preferring saved originals, into a
 * FileSelection with a SettingsAction listener. It hands that selection to a ZipTask started on
 * the UI thread, and its post-execute step does nothing.
 */
package app.core;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;

public final class CwmRestoreBackupTask extends BackgroundTask {
    public final int mode;
    public final lib3c_ui_settings settings;

    public CwmRestoreBackupTask(lib3c_ui_settings settings, int mode) {
        super();
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                objArr = (Void[]) objArr;
                // getEntries(102) is called again for the bound check and for each element; when
                // it returns no entries, nothing is applied.
                for (int i = 0; i < ListUtil.getEntries(102).length; i++) {
                    AlertDialogHelper.apply(ListUtil.getEntries(102)[i]);
                }
                return null;
            default:
                objArr = (Void[]) objArr;
                // toybox_path sits under the configured storage path and file under the app's
                // private data directory; both end in at_restore.zip.
                String toybox_path = Prefs.getStoragePath(this.settings).concat("/cwm/at_restore.zip");
                String file = this.settings.getApplicationInfo().dataDir + "/at_restore.zip";
                ArrayList arrayList = new ArrayList();
                // The loop below is bounded by the literal 10, which matches this array's length,
                // so adding a path means raising that bound too.
                String[] strArr = new String[]{"/system/build.prop", "/system/etc/thermald-semc.conf", "/system/etc/thermald.conf", "/system/etc/thermal-engine.conf", "/system/etc/thermal-engine-8974.conf", "/system/etc/thermal-engine-8992.conf", "/system/bin/app_process", "/system/fonts/Roboto-Regular.ttf", "/system/etc/fonts.xml", "/system/etc/system_fonts.xml"};
                // A saved original is added instead of the current system file
                for (int i = 0; i < 10; i++) {
                    String str = strArr[i];
                    FileEntry fileEntry = FileFactory.get(str);
                    FileEntry fileEntry2 = FileFactory.get(str + ".original");
                    // Lookup order per path is a copy named <name>.original in the storage builds
                    // folder, then <path>.original beside the file, then the live file. A path
                    // with none of the three is left out.
                    FileEntry fileEntry3 = FileFactory.get(Prefs.getStoragePath(lib3c_root.getAppContext()) + "/builds/" + fileEntry.getName() + ".original");
                    if (fileEntry3.exists()) {
                        // Entry names drop the leading slash, so /system/build.prop is stored as
                        // system/build.prop.
                        arrayList.add(new EntryName(fileEntry3, str.substring(1)));
                    } else if (fileEntry2.exists()) {
                        arrayList.add(new EntryName(fileEntry2, str.substring(1)));
                    } else if (fileEntry.exists()) {
                        arrayList.add(new EntryName(fileEntry, fileEntry.getPath().substring(1)));
                    }
                }
                SettingsAction settingsAction = new SettingsAction(this.settings, 6);
                FileSelection fileSelection = new FileSelection(FileFactory.get(file), true, FileFactory.get(toybox_path), false, true, null);
                fileSelection.listener = settingsAction;
                ((ArrayList) fileSelection.entries).addAll(arrayList);
                // started from the UI thread: the zip task shows a toast before it runs
                this.settings.runOnUiThread(() -> new ZipTask(this.settings, this.settings.getString(R.string.text_zipping), this.settings, fileSelection).executeParallel(new Void[0]));
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        // Only mode 0 gives feedback here; other modes return without showing anything from this
        // task.
        switch (this.mode) {
            case 0:
                Void voidR = (Void) obj;
                UiUtils.showMessage(this.settings, R.string.text_op_success);
                return;
            default:
                Void voidR2 = (Void) obj;
                return;
        }
    }
}
