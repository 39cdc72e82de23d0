/*
 * A background task that runs one of two jobs, chosen by which constructor built it. The untyped
 * fields change meaning with the mode, and every switch casts them to match. doInBackground does
 * the file or database work off the UI thread. In mode 1 it publishes progress once, so
 * onProgressUpdate can hide a view early. onPostExecute then updates the UI: in mode 0 it unchecks
 * the box and asks for storage permission or opens help; in mode 1 it fills the dialog's grid.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CompoundButton;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib3c.app.app_manager.dialogs.filter_dialog;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.ui.widgets.lib3c_full_size_grid_view;

// Mode 0 checks the odex support files for a checkbox, mode 1 fills the grid of a filter dialog
public final class OdexDialogTask extends BackgroundTask {
    /**
     * Fixed by the constructor: 0 for the fragment and checkbox, 1 for the filter dialog. The
     * switches treat any value other than 0 like 1 in doInBackground and onPostExecute.
     */
    public final int mode;
    public final Object mOwner;
    /**
     * The checkbox in mode 0, the comma-separated filter string in mode 1.
     */
    public final Object mDataObject;
    // in mode 1: whether Xposed hiding and no-log are active
    public boolean failed;
    // in mode 1: whether the given filter string is ignored
    public boolean permissionDenied;
    /**
     * In mode 0 the sign.jar file entry; in mode 1 the list of tag names shown in the grid.
     */
    public Object mData;
    /**
     * In mode 0 the candidate zip file; in mode 1 the map from tag name to state.
     */
    public Object mDataObject2;

    public OdexDialogTask(OdexDialogFragment context, CompoundButton autostart) {
        mode = 0;
        mOwner = context;
        mDataObject = autostart;
        failed = false;
        permissionDenied = false;
    }

    /**
     * The list and map are created here, so the background step can cast mData and mDataObject2
     * and fill them in place. ignoreFilter is stored in permissionDenied.
     */
    public OdexDialogTask(filter_dialog dialog, String filter, boolean ignoreFilter) {
        mode = 1;
        mOwner = dialog;
        mDataObject = filter;
        permissionDenied = ignoreFilter;
        mData = new ArrayList<String>();
        mDataObject2 = new HashMap<String, Integer>();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                OdexDialogFragment context = (OdexDialogFragment) mOwner;
                // The application context is used for the file path and for extraction.
                Context odexContext = context.getContext().getApplicationContext();
                mData = FileFactory.get(AppMaps.getFilePath(odexContext, "sign.jar"));
                // failed starts true only when sign.jar is missing, and the zip search below runs
                // only then.
                failed = !((FileEntry) mData).exists();
                if (failed) {
                    // When no primary storage path is returned, the search falls back to
                    // "/sdcard".
                    String parentPath = StorageDirs.getPrimaryStorage(context.getContext());
                    mDataObject2 = FileFactory.get(((parentPath != null) ? parentPath : "/sdcard") + "/Downloads/extra_odex_v4.zip");
                    // Candidates are tried in order: Downloads, Download, then the storage root.
                    // The first that exists is kept; if none exists, mDataObject2 ends on the last
                    // missing path and the extraction step is skipped.
                    if (!((FileBase) mDataObject2).exists()) {
                        mDataObject2 = FileFactory.get(((parentPath != null) ? parentPath : "/sdcard") + "/Download/extra_odex_v4.zip");
                    }
                    if (!((FileBase) mDataObject2).exists()) {
                        mDataObject2 = FileFactory.get(((parentPath != null) ? parentPath : "/sdcard") + "/extra_odex_v4.zip");
                    }

                    if (((FileBase) mDataObject2).exists()) {
                        // The zip is extracted into the directory that should hold sign.jar, and
                        // success clears failed. On failure without read permission,
                        // permissionDenied is set; with permission granted, failed alone stays
                        // true.
                        if (AppMaps.extractZip(odexContext, ((FileBase) mDataObject2).getPath(), ((FileBase) mData).getParentPath()))
                            failed = false;
                        else if (context.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            permissionDenied = true;
                    }
                }
                return null;
            }
            default: {
                HashMap<String, Integer> states = (HashMap<String, Integer>) mDataObject2;
                filter_dialog dialog = (filter_dialog) mOwner;
                failed = lib3c_controls_xposed_utils.getXposedHiddenAndNoLog(dialog.getApplicationContext());
                // Must follow the Xposed check, because onProgressUpdate reads failed on the UI
                // thread to hide the behavior view before the slower database work.
                publishProgress(new Void[0]);
                AppInfoDatabase db = new AppInfoDatabase(dialog.getApplicationContext(), 1);
                ArrayList<String> names = (ArrayList<String>) mData;
                // Tag names are added to whatever the list already holds. A repeated name stays
                // twice in the list but becomes one key in the map.
                names.addAll(Arrays.asList(db.getAllTags()));
                // Each tag starts at state 0, so tags the filter does not name stay neutral.
                for (String name : names) {
                    states.put(name, 0);
                }
                // entries prefixed with '-' are excluded, others included
                String filter = (String) mDataObject;
                if (filter != null && !permissionDenied) {
                    // For a filter "a,-b", tag a becomes 1 and b becomes -1. Names not among the
                    // tags are still put into the map.
                    for (String entry : filter.split(",")) {
                        if (entry.startsWith("-")) {
                            states.put(entry.substring(1), -1);
                        } else {
                            states.put(entry, 1);
                        }
                    }
                }
                // Closed only after getAllTags has been read, since the loop uses its result.
                db.close();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                // Unchecks the box on either outcome, so it stays on only when sign.jar exists or
                // was extracted.
                if (failed || permissionDenied) {
                    ((CompoundButton) mDataObject).setChecked(false);
                }
                OdexDialogFragment context = (OdexDialogFragment) mOwner;
                // A missing permission takes priority over the help page, so the user is asked for
                // read and write storage access with request code 0.
                if (permissionDenied) {
                    final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    context.activity.requestPermissions(perms, 0);
                }
                else if (failed)
                    ViewUtils.openHelpUrl(context.getContext(), "https://docs.example/wp/?p=698");
                return;
            }
            default: {
                filter_dialog dialog = (filter_dialog) mOwner;
                lib3c_full_size_grid_view grid = (lib3c_full_size_grid_view) dialog.findViewById(R.id.gv_data);
                // Three columns in landscape, two otherwise.
                grid.setNumColumns(dialog.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2);
                // The adapter gets the same list and map filled in the background, and is marked
                // editable with the dialog as owner.
                FilterAdapter adapter = new FilterAdapter(dialog, (ArrayList) mData, (HashMap) mDataObject2);
                adapter.editable = true;
                adapter.owner = dialog;
                grid.setAdapter(adapter);
                return;
            }
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Only mode 1 acts on progress; mode 0 passes it to the superclass.
        switch (mode) {
            case 1:
                if (failed) {
                    ((filter_dialog) mOwner).findViewById(R.id.behavior).setVisibility(View.GONE);
                }
                return;
            default:
                super.onProgressUpdate(values);
                return;
        }
    }
}
