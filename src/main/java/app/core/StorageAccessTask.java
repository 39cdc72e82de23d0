/*
 * Runs one of three jobs, chosen by mode, and reports the outcome in onPostExecute. Mode 0 stores
 * a lock level for a list of apps in the "at_locked_apps" controls store, and mode 1 stores a
 * rotation type in "at_rotate_apps". Mode 2, set by the second constructor, probes whether a
 * storage folder can be written and asks for storage permissions if it cannot. doInBackground sets
 * success, which onPostExecute reads to refresh the dialog, show a failure toast or start a
 * permission request.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import ccc71.am.R;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;

public final class StorageAccessTask extends BackgroundTask {
    /**
     * Holds an AppActionsDialog in modes 0 and 1, and an Activity in mode 2.
     */
    public final Object context;
    /**
     * Starts false for the app modes and true for the storage mode; doInBackground overwrites it
     * in every mode.
     */
    public boolean success;
    /**
     * Holds an ArrayList of AppInfo2 in modes 0 and 1, and a folder path String in mode 2.
     */
    public Serializable payload;
    /**
     * Holds the lock level or rotation type in the app modes, and the message string resource id
     * in mode 2, which is also handed to PermissionHelper.
     */
    public final int value;
    public final int mode;

    /**
     * The last argument becomes the mode. context must be a AppActionsDialog and appInfo must hold
     * AppInfo2 items.
     */
    public StorageAccessTask(AppActionsDialog dialog, ArrayList appInfo, int rotate, int lock) {
        // Values other than 0 and 1 fall into the default branches, which cast context to
        // Activity.
        this.mode = lock;
        this.success = false;
        this.context = dialog;
        this.payload = appInfo;
        this.value = rotate;
    }

    public StorageAccessTask(Activity context, int message, String folder) {
        // Storage probe mode; folder may be null, in which case doInBackground replaces it with
        // the primary storage path.
        this.mode = 2;
        this.success = true;
        this.context = context;
        this.value = message;
        this.payload = folder;
    }

    @Override
    public void onCancelled() {
        // Only mode 0 tells the dialog's dismiss callback that it is done on cancel; the other
        // modes only run the base cancellation.
        switch (this.mode) {
            case 0:
                super.onCancelled();
                AppActionsDialog backupState = (AppActionsDialog) this.context;
                ProgressListener pass = backupState.dismissCallback;
                if (pass != null) {
                    pass.onDone();
                }
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                // The locked-apps store is opened with an extra argument built from the package
                // name, a colon and the lock UI pin; the rotation store is opened without it.
                Context activity = ((AppActionsDialog) this.context).activity;
                lib3c_controls_xposed xp = new lib3c_controls_xposed(activity, "at_locked_apps",
                        activity.getPackageName() + ":" + lib3c_controls_xposed_utils.getLockUIPin());
                ArrayList apps = (ArrayList) this.payload;
                String[] packages = new String[apps.size()];
                Iterator iterator = apps.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    // Collects package names in list order so the array matches the apps one to
                    // one.
                    packages[i] = ((AppInfo2) iterator.next()).packageName;
                    i++;
                }
                int lockLevel = this.value;
                // The apps' keyState fields change only after addApp reports success, so a
                // failure leaves the entries unchanged.
                this.success = xp.addApp(packages, String.valueOf(lockLevel));
                if (this.success) {
                    Iterator appIterator = apps.iterator();
                    while (appIterator.hasNext()) {
                        ((AppInfo2) appIterator.next()).keyState = lockLevel;
                    }
                }
                return null;
            }
            case 1: {
                lib3c_controls_xposed xp = new lib3c_controls_xposed(((AppActionsDialog) this.context).activity,
                        "at_rotate_apps");
                ArrayList apps = (ArrayList) this.payload;
                int size = apps.size();
                String[] packages = new String[size];
                for (int i = 0; i < size; i++) {
                    packages[i] = ((AppInfo2) apps.get(i)).packageName;
                }
                int rotation = this.value;
                // All packages go to the store in one call, with the rotation passed as text; if
                // the call fails, each rotateType keeps its old value.
                this.success = xp.addApp(packages, String.valueOf(rotation));
                if (this.success) {
                    for (int i = 0; i < size; i++) {
                        ((AppInfo2) apps.get(i)).rotateType = rotation;
                    }
                }
                return null;
            }
            default: {
                Context activity = (Activity) this.context;
                // The fallback path is stored back into payload so the dialog in onPostExecute
                // shows the folder that was actually probed.
                if ((String) this.payload == null) {
                    this.payload = StorageDirs.getPrimaryStorage(activity.getApplicationContext());
                }
                Context applicationContext = activity.getApplicationContext();
                // Takes the folder's real path, rewrites /emulated/legacy to /emulated/0 and
                // appends the probe directory name; for example, /storage/emulated/legacy/Backup
                // becomes /storage/emulated/0/Backup/_.test_directory.
                FileEntry testDir = FileFactory.get(FileFactory.get((String) this.payload).getRealPath()
                        .replace("/emulated/legacy", "/emulated/0") + "/_.test_directory");
                // rootIndex stays -1 for a relative path or a path under no known storage root,
                // and success then becomes true without any probing.
                int rootIndex = -1;
                if (testDir.getPath().startsWith("/")) {
                    String[] roots = new StorageDirs(applicationContext).getPaths();
                    for (int i = 0; i < roots.length; i++) {
                        if (testDir.getPath().startsWith(roots[i])) {
                            rootIndex = i;
                            break;
                        }
                    }
                    if (rootIndex != -1) {
                        // Probe write access with a temporary directory and file on the known storage root.
                        boolean ok = testDir.exists() ? testDir.delete() : true;
                        if (ok) {
                            ok = testDir.mkdirs(false);
                        }
                        if (ok) {
                            ok = testDir.exists();
                        }
                        FileEntry testFile = FileFactory.get(testDir.getPath() + "/_.test_file");
                        if (ok) {
                            // A null stream counts as failure; an IOException while writing or
                            // closing is caught and leaves ok unchanged, so the result rests on
                            // stream creation and the deletes.
                            OutputStream stream = testFile.openOutputStream();
                            ok = stream != null;
                            if (stream != null) {
                                try {
                                    stream.write(0);
                                    stream.close();
                                } catch (IOException e) {
                                    try {
                                        stream.close();
                                    } catch (IOException closeError) {
                                    }
                                }
                            }
                            if (ok) {
                                ok = testFile.delete();
                            }
                            // After a failed file step the directory is still removed, but ok is
                            // false, so the final check cannot mark success.
                            if (!ok) {
                                testDir.delete();
                            }
                        }
                        // Only a full probe that ends with a successful directory delete clears
                        // rootIndex and marks success; for example, a failed mkdirs leaves
                        // rootIndex at the root's index and success false.
                        if (ok && testDir.delete()) {
                            rootIndex = -1;
                        }
                    }
                }
                this.success = rootIndex == -1;
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        int mode = this.mode;
        Object target = this.context;
        switch (mode) {
            case 0: {
                boolean succeeded = this.success;
                AppActionsDialog backupState = (AppActionsDialog) target;
                Activity activity = backupState.activity;
                // On success the dialog's callback refreshes and the locked-apps helper is called
                // with version 20; on failure a toast is shown. In both cases onDone runs
                // afterwards.
                if (succeeded) {
                    ProgressListener pass = backupState.dismissCallback;
                    if (pass != null) {
                        pass.refresh(true);
                    }
                    lib3c_controls_xposed xp = new lib3c_controls_xposed(activity, "at_locked_apps");
                    xp.xposed_min_version_no_log(activity, 20);
                } else {
                    UiUtils.showToast(activity, R.string.text_op_failed);
                }
                ProgressListener doneListener = backupState.dismissCallback;
                if (doneListener != null) {
                    doneListener.onDone();
                    return;
                }
                return;
            }
            case 1: {
                boolean succeeded = this.success;
                AppActionsDialog backupState = (AppActionsDialog) target;
                Activity activity = backupState.activity;
                // Unlike mode 0, a successful rotation change also runs checkOverlayPermission and
                // returns before onDone, so only a failure reaches onDone.
                if (succeeded) {
                    ProgressListener pass = backupState.dismissCallback;
                    if (pass != null) {
                        pass.refresh(true);
                    }
                    AppActionsDialog.checkOverlayPermission(backupState, activity);
                    lib3c_controls_xposed xp = new lib3c_controls_xposed(activity, "at_rotate_apps");
                    xp.xposed_min_version_no_log(activity, 20);
                    return;
                }
                UiUtils.showToast(activity, R.string.text_op_failed);
                ProgressListener doneListener = backupState.dismissCallback;
                if (doneListener != null) {
                    doneListener.onDone();
                    return;
                }
                return;
            }
            default: {
                Activity activity = (Activity) target;
                // A successful probe needs no further action.
                if (!this.success) {
                    // On API 30 or later, granted all-files access ends the flow here. Otherwise,
                    // if the manifest requests MANAGE_EXTERNAL_STORAGE, the app's own settings
                    // screen opens, with the general all-files screen as fallback.
                    if (AssetCopier.isSdkAtLeast(30)) {
                        if (Environment.isExternalStorageManager()) {
                            return;
                        }
                        boolean declaresManage = false;
                        try {
                            String[] requestedPermissions = activity.getPackageManager()
                                    .getPackageInfo(activity.getPackageName(), 4096).requestedPermissions;
                            for (String permission : requestedPermissions) {
                                if (permission.equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                    declaresManage = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            declaresManage = false;
                        }
                        if (declaresManage) {
                            try {
                                Intent imsIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                                imsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(imsIntent);
                            } catch (Exception e) {
                                try {
                                    activity.startActivity(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                                } catch (Exception fallbackError) {
                                    Log.e("3c.ui", "Cannot gain permission android.permission.MANAGE_EXTERNAL_STORAGE");
                                }
                            }
                        }
                    }
                    // This is also reached after a settings screen is launched above. Write
                    // permission is requested when it is not granted (0 is PERMISSION_GRANTED) and
                    // the device is below API 29 or in legacy storage mode.
                    if (activity.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0 && (!AssetCopier.isSdkAtLeast(29) || Environment.isExternalStorageLegacy())) {
                        PermissionHelper.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.value, 10001);
                        return;
                    }
                    String folder = (String) this.payload;
                    int messageId = this.value;
                    // Otherwise a dialog shows the message resource formatted with the folder
                    // path, and DialogClickListener gets the same folder and activity.
                    AlertDialogHelper alertDialogWrapper = new AlertDialogHelper(activity, activity.getString(messageId, folder), new DialogClickListener(folder, activity), false, false);
                    Dialog dialog = alertDialogWrapper.dialog;
                    // Turning off both back-button and outside-touch dismissal means the dialog
                    // closes only through its own buttons.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    return;
                }
                return;
            }
        }
    }
}
