/*
 * Runs one of two background jobs, chosen by the constructor used. Mode 0 builds two temporary zip
 * archives in the app's external files directory, one rooted at the app's data directory and one
 * at the package folder under the data root. It then packs both into a single archive written to a
 * user-chosen document Uri and deletes the temporaries. Mode 1 tests a connection profile. The
 * shared success flag is written in doInBackground and read in onPostExecute to pick between a
 * dialog and a toast.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import ccc71.am.R;

import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class ExportTask extends AsyncTaskBase {
    /**
     * 0 for the settings export, 1 for the connection test; it decides how source, target and
     * dialog are cast in every callback.
     */
    public final int mode;
    public final Object source;
    public final Object target;
    public final View.OnCreateContextMenuListener dialog;
    /**
     * After the first export it is combined with &=, so any single failing step leaves it false.
     */
    public boolean success;

    public ExportTask(lib3c_help_fragment lib3c_help_fragmentVar, lib3c_ui_settings lib3c_ui_settingsVar, lib3c_ui_settings lib3c_ui_settingsVar2, Uri uri) {
        super(lib3c_ui_settingsVar, R.string.exporting_settings, R.drawable.shortcut_backups, false, false);
        this.mode = 0;
        this.dialog = lib3c_help_fragmentVar;
        this.source = lib3c_ui_settingsVar2;
        this.target = uri;
    }

    public ExportTask(Object obj, ConnectionProfile connectionProfile, Activity activity, AlertDialog alertDialog) {
        super(obj, R.string.button_test, R.drawable.loading, true, true);
        this.mode = 1;
        this.source = connectionProfile;
        this.target = activity;
        this.dialog = alertDialog;
        this.success = false;
    }

    @Override // app.core.AsyncTaskBase
    public final void doInBackground() {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) this.target;
                lib3c_ui_settings lib3c_ui_settingsVar = (lib3c_ui_settings) this.source;
                Context applicationContext = lib3c_ui_settingsVar.getApplicationContext();
                // Temporary archive for the data-directory selection, written under the external
                // files directory and deleted once the final packing step has run.
                FileBase fileInPath = FileUtils.getChild(applicationContext.getExternalFilesDir("").getPath(), "toolbox_internal.zip");
                FileSelection fileSelection = new FileSelection(null, false, fileInPath, false, true, null);
                // The data directory is resolved before it becomes the entry, and every child path
                // below is joined onto that resolved path.
                FileBase resolve = (FileBase) FileFactory.get(applicationContext.getApplicationInfo().dataDir).resolve();
                fileSelection.addEntry(resolve);
                fileSelection.addChild(FileFactory.get(FileUtils.joinPath(resolve.getPath(), "cache")));
                fileSelection.addChild(FileFactory.get(FileUtils.joinPath(resolve.getPath(), "binaries")));
                fileSelection.addChild(FileFactory.get(FileUtils.joinPath(resolve.getPath(), "code_cache")));
                fileSelection.addChild(FileFactory.get(FileUtils.joinPath(resolve.getPath(), "files")));
                fileSelection.addChild(FileFactory.get(FileUtils.joinPath(resolve.getPath(), "app_textures")));
                fileSelection.addChild(FileFactory.get(FileUtils.joinPath(resolve.getPath(), "")));
                // The first export assigns success outright; each later step can only clear it.
                this.success = AppManagerState.exportSelection(applicationContext, fileSelection, this);
                // Widgets are exported between the two archives, and this call does not change
                // success.
                ThemeUtils.getAppSettingsProvider().exportWidgets(applicationContext);
                FileBase fileInPath2 = FileUtils.getChild(applicationContext.getExternalFilesDir("").getPath(), "toolbox_data.zip");
                FileSelection fileSelection2 = new FileSelection(null, false, fileInPath2, false, true, null);
                // The second archive is rooted at the package-name folder under the data root from
                // CacheAccessChecker.
                FileBase resolve2 = FileFactory.get(FileUtils.joinPath(CacheAccessChecker.getDataRoot(applicationContext), applicationContext.getPackageName()));
                fileSelection2.addEntry(resolve2);
                fileSelection2.addChild(FileFactory.get(FileUtils.joinPath(resolve2.getPath(), "cache")));
                fileSelection2.addChild(FileFactory.get(FileUtils.joinPath(resolve2.getPath(), "files")));
                // The archive's own file name, toolbox_data.zip, is also added as a child of this
                // selection.
                fileSelection2.addChild(FileFactory.get(FileUtils.joinPath(resolve2.getPath(), "toolbox_data.zip")));
                this.success &= AppManagerState.exportSelection(applicationContext, fileSelection2, this);
                try {
                    // The stream is opened through the content resolver for the chosen Uri; if
                    // opening or packing throws, the error is logged with the Uri and success is
                    // cleared.
                    OutputStream openOutputStream = lib3c_ui_settingsVar.getContentResolver().openOutputStream(uri);
                    DocumentNode documentNode = new DocumentNode(null);
                    documentNode.context = lib3c_ui_settingsVar;
                    documentNode.uri = uri;
                    SafFile safFile = new SafFile(documentNode);
                    FileSelection fileSelection3 = new FileSelection();
                    fileSelection3.entries = new ArrayList<>();
                    fileSelection3.recursive = false;
                    fileSelection3.source = null;
                    fileSelection3.target = safFile;
                    // The selection's fields are set one by one so the already opened output
                    // stream can be placed in result, with compress on and copy and recursive off.
                    fileSelection3.result = openOutputStream;
                    fileSelection3.copy = false;
                    fileSelection3.compress = true;
                    fileSelection3.listener = null;
                    fileSelection3.children = new ArrayList<>();
                    // Only the two temporary archives are entries of the final file.
                    fileSelection3.addEntry(fileInPath);
                    fileSelection3.addEntry(fileInPath2);
                    this.success &= AppManagerState.exportSelection(applicationContext, fileSelection3, this);
                } catch (Exception e) {
                    Log.e("", "Failed to create ZIP file @ " + uri.toString(), e);
                    this.success = false;
                }
                // Deletion comes after the try block, so the temporaries are removed even when the
                // final packing step throws.
                fileInPath.delete();
                fileInPath2.delete();
                return;
            default:
                // Mode 1 builds a file object from the stored profile and keeps the result of its
                // test call.
                this.success = FileFactory.fromProfile((ConnectionProfile) this.source).test();
                return;
        }
    }

    @Override // app.core.AsyncTaskBase
    public void onCancelled() {
        switch (this.mode) {
            case 1:
                // After a cancelled test the user is told it was interrupted, and the positive,
                // negative and neutral buttons (-1, -2, -3) of the profile dialog are enabled
                // again.
                super.onCancelled();
                Activity activity = (Activity) this.target;
                ToastUtils.show(activity.getApplicationContext(), R.string.text_op_interrupted);
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                alertDialog.getButton(-1).setEnabled(true);
                alertDialog.getButton(-2).setEnabled(true);
                alertDialog.getButton(-3).setEnabled(true);
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    @Override // app.core.AsyncTaskBase
    public final void onPostExecute(Object obj) {
        // The untyped callback forwards to the Void overload in both modes, so obj must be null or
        // a Void for the cast to pass.
        switch (this.mode) {
            case 0:
                onPostExecute((Void) obj);
                return;
            default:
                onPostExecute((Void) obj);
                return;
        }
    }

    @Override // app.core.AsyncTaskBase
    public final void onPostExecute(Void result) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(result);
                lib3c_help_fragment lib3c_help_fragmentVar = (lib3c_help_fragment) this.dialog;
                Activity activity = lib3c_help_fragmentVar.getActivity();
                // Nothing is shown when the fragment has no activity or its activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    if (this.success) {
                        Object obj = ConfirmDialog.defaultValue;
                        String string = lib3c_help_fragmentVar.getString(R.string.exported_settings);
                        // The confirm dialog is given a DispatchTask carrying this task, the
                        // output Uri and the activity, and its negative button is relabelled OK.
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity, string, new DispatchTask(13, this, (Uri) this.target, activity));
                        confirmDialog.dialog.getButton(-2).setText(android.R.string.ok);
                        confirmDialog.show();
                        return;
                    }
                    ToastUtils.show(activity, R.string.text_op_failed);
                    return;
                }
                return;
            default:
                // The dialog is read before the superclass call; a success or failure toast
                // follows, and then the three buttons are enabled again, as on cancel.
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                super.onPostExecute(result);
                boolean z = this.success;
                Activity activity2 = (Activity) this.target;
                if (z) {
                    ToastUtils.show(activity2.getApplicationContext(), R.string.text_op_success);
                } else {
                    ToastUtils.show(activity2.getApplicationContext(), R.string.text_op_failed);
                }
                alertDialog.getButton(-1).setEnabled(true);
                alertDialog.getButton(-2).setEnabled(true);
                alertDialog.getButton(-3).setEnabled(true);
                return;
        }
    }
}
