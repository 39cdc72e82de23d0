/*
 * Runs one of three background jobs, chosen by the constructor used, and then updates the UI with
 * the result. Mode 0 adds or removes ".protected" marker files in backup folders and flags
 * matching apps. Mode 1 writes a JSON file with "freeze" and "uninstall" package lists, then
 * reports where it was saved. Mode 2 loads the stored tags and their filter states, then fills the
 * filter dialog's grid. The fields are shared by all modes but hold different types in each, so
 * doInBackground and onPostExecute both cast them according to taskType.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import ccc71.am.R;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib3c.ui.apps.lib3c_filter_dialog;
import lib3c.ui.widgets.lib3c_full_size_grid_view;

public final class FreezeConfigTask extends BackgroundTask {

    /**
     * Picks the branch in both doInBackground and onPostExecute: 0 for backup markers, 1 for the
     * config export, 2 for the tag filter.
     */
    public final int taskType;
    public final Object owner;
    /**
     * Mode 0: app folder array. Mode 1: target file path. Mode 2: tag-to-state map, filled in the
     * background.
     */
    public final Serializable payload;
    public final Object extra;
    public final Object list;
    /**
     * Overall result in modes 0 and 1, but in mode 2 it holds the constructor's apps flag instead.
     */
    public boolean success;

    /**
     * Export mode. success keeps its default false and becomes true only after the whole file has
     * been written.
     */
    public FreezeConfigTask(EasyAppsFragment freezeActivity, String saveDir, Context context, Activity victory) {
        taskType = 1;
        owner = freezeActivity;
        payload = saveDir;
        extra = context;
        list = victory;
    }

    /**
     * Marker mode. success starts true so that each file operation can AND its result into it.
     */
    public FreezeConfigTask(BackupController2 backupActivity, FileEntry[] appFolders, FileEntry[] sysFolders, ArrayList<AppInfo2> allApps) {
        taskType = 0;
        owner = backupActivity;
        payload = appFolders;
        extra = sysFolders;
        list = allApps;
        success = true;
    }

    /**
     * Tag filter mode. The empty list and map made here are filled by doInBackground and read by
     * onPostExecute.
     */
    public FreezeConfigTask(lib3c_filter_dialog filterActivity, boolean apps, String filter) {
        taskType = 2;
        owner = filterActivity;
        success = apps;
        extra = filter;
        list = new ArrayList<String>();
        payload = new HashMap<String, Integer>();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (taskType) {
            case 0: {
                final Void[] voidParams = (Void[]) params;
                final FileEntry[] appFolders = (FileEntry[]) payload;
                final FileEntry[] sysFolders = (FileEntry[]) extra;

                // Each app folder must end up with a ".protected" file, and existing markers are
                // left as they are.
                for (final FileEntry protected_folder : appFolders) {
                    final FileEntry saver = FileUtils.getChild(protected_folder.getPath(), ".protected");
                    if (!saver.exists()) {
                        // One failed create makes success false for good, even if every later call
                        // succeeds.
                        success &= saver.createNewFile();
                    }
                }
                // Markers are removed from the second folder set, so each folder's state follows
                // the array it was passed in.
                for (final FileEntry protected_folder : sysFolders) {
                    final FileEntry saver = FileUtils.getChild(protected_folder.getPath(), ".protected");
                    if (saver.exists()) {
                        success &= saver.delete();
                    }
                }
                // set protection markers
                for (final AppInfo2 app : ((ArrayList<AppInfo2>) list)) {
                    // The slashes around the name stop prefix matches: "/com.app/" matches
                    // ".../com.app/..." but not ".../com.apple/...".
                    final String folder = "/" + app.packageName + "/";
                    // Reset first, so an app with no matching app folder is cleared rather than
                    // keeping an earlier flag.
                    app.isProtected = false;
                    for (final FileEntry protected_folder : appFolders) {
                        if (protected_folder.getPath().contains(folder)) {
                            app.isProtected = true;
                            break;
                        }
                    }
                }

                break;
            }
            case 1: {
                final Void[] voidParams = (Void[]) params;
                final Context context = (Context) extra;
                final String saveDir = (String) payload;
                // Parent folder of the target file, created below when missing, so that opening
                // the output stream can succeed.
                final FileEntry dir = FileFactory.get(saveDir).getParent();

                // make sure the target folder exists
                if (dir != null && !dir.exists()) {
                    dir.mkdirs(true);
                }

                BufferedOutputStream stream = null;
                try {
                    stream = new BufferedOutputStream(FileFactory.get(saveDir).getOutputStream());

                    // make packages lists
                    final ArrayList<String> systemApps = new ArrayList<>(); // packages to freeze
                    final ArrayList<String> uninstalledApps = new ArrayList<>(); // uninstalled apps
                    // Only system apps are listed. Those whose FLAG_INSTALLED bit is clear go to
                    // "uninstall". Installed ones that PackageUtils reports as disabled go to
                    // "freeze". All others are left out.
                    for (final ApplicationInfo app : ((EasyAppsFragment) owner).allSysApps) {
                        if (PackageUtils.isSystemApp(app)) {
                            if ((app.flags & ApplicationInfo.FLAG_INSTALLED) == 0) {
                                uninstalledApps.add(app.packageName);
                            } else if (PackageUtils.isComponentDisabled(context, app.packageName, null)) {
                                systemApps.add(app.packageName);
                            }
                        }
                    }
                    // packages in Magisk's system app folders go to the uninstall list
                    final FileEntry[] folderApps = FileUtils.getFiles(new String[]{
                            "/data/data/" + context.getPackageName() + "/magisk/system/app",
                            "/data/data/" + context.getPackageName() + "/magisk/system/priv-app"});
                    final PackageManager pm = context.getPackageManager();
                    // APKs found in the two system app folders under this app's data directory are
                    // also added to the uninstall list.
                    for (final FileEntry folder : folderApps) {
                        final FileEntry[] appFiles = FileFactory.get(folder.getPath()).listFiles(null);
                        final String[] files;
                        if (appFiles != null) {
                            final ArrayList<FileEntry> apkFiles = new ArrayList<>();
                            for (final FileEntry file : appFiles) {
                                // The extension test ignores case, so "Foo.APK" counts as well.
                                if (file.getName().toLowerCase()
                                        .endsWith(".apk")) {
                                    apkFiles.add(file);
                                }
                            }
                            files = new String[apkFiles.size()];
                            for (int i = 0; i < files.length; i++) {
                                files[i] = apkFiles.get(i).getName();
                            }
                        } else {
                            files = new String[0];
                        }
                        for (final String apk : files) {
                            // This file name is skipped and never added to either list.
                            if (apk.equals("ATSystem.apk")) {
                                continue;
                            }
                            final PackageInfo pi = pm.getPackageArchiveInfo(
                                    folder.getPath() + "/" + apk, 0);
                            // Archives the PackageManager cannot parse give null and are skipped.
                            if (pi != null) {
                                uninstalledApps.add(pi.packageName);
                            }
                        }
                    }
                    //write all in json format
                    stream.write("{\n  \"freeze\": [\n".getBytes());
                    // No comma follows the last entry. For [a, b] the lines are `"a",` and `"b"`,
                    // each indented by four spaces.
                    for (final String app : systemApps) {
                        stream.write(("    \""
                                + app + "\"" +
                                (systemApps.indexOf(app) == systemApps.size() - 1 ? "" : ",")
                                + "\n").getBytes());
                    }

                    stream.write("  ],\n".getBytes());
                    stream.write("  \"uninstall\": [\n".getBytes());
                    for (int i = 0; i < uninstalledApps.size(); i++) {
                        final String app = uninstalledApps.get(i);
                        stream.write(("    \""
                                + app + "\"" +
                                (i == uninstalledApps.size() - 1 ? "" : ",")
                                + "\n").getBytes());
                    }

                    stream.write("  ]\n".getBytes());
                    stream.write("}\n".getBytes());

                    // Reached only when every write succeeded. Any IOException skips it, so
                    // success stays false.
                    success = true;
                } catch (IOException e) {
                    // export failed, success stays false
                } finally {
                    // Closes the stream on both paths, which also flushes the buffered bytes. An
                    // error on close is ignored.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (final IOException ignored) {
                        }
                    }
                }
                break;
            }
            case 2: {
                final Void[] voidParams = (Void[]) params;
                final HashMap<String, Integer> tagsMap = (HashMap<String, Integer>) payload;
                final lib3c_filter_dialog fad = ((lib3c_filter_dialog) owner);

                // get tags
                final AppInfoDatabase pal = new AppInfoDatabase(fad.getApplicationContext(), 1);
                ((ArrayList<String>) list).addAll(Arrays.asList(pal.getAllTags()));
                // Every known tag starts in state 0, which leaves it neutral in the filter.
                for (final String tag : ((ArrayList<String>) list)) {
                    tagsMap.put(tag, 0);
                }
                // The filter string is parsed only when the apps flag is false. Example:
                // "games,-social" sets games to 1 and social to -1. Tags in the filter that are
                // not in the database are added to the map too.
                if (!success) {
                    // parse
                    final String[] tags = ((String) extra).split(",");
                    // process them
                    for (final String tag : tags) {
                        if (tag.startsWith("-")) {
                            tagsMap.put(tag.substring(1), -1);
                        } else {
                            tagsMap.put(tag, 1);
                        }
                    }
                }
                // cleanup
                pal.close();
                break;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object param) {
        final Void result = (Void) param;
        switch (taskType) {
            case 0: {
                final BackupController2 controller = (BackupController2) owner;

                // On failure a toast is shown only if the fragment returns a context. On success
                // the app list is reloaded so the new protection flags show.
                if (!success) {
                    Context context= ((BackupFragment) controller.fragment).getContext();
                    if (context != null) {
                        ToastUtils.show(context,
                                context.getString(R.string.text_op_failed));
                    }
                } else {
                    ((BackupFragment) controller.fragment).loadApps(false, false, false, null);
                }
                break;
            }
            case 1: {
                final String saveDir = (String) payload;
                final Activity victory = (Activity) list;

                if (success) {
                    final ConfirmDialog yy = new ConfirmDialog(victory,
                            ((EasyAppsFragment) owner).getString(R.string.text_config_saved)
                                    + " " + saveDir,
                            new DialogClickListener(victory, saveDir));
                    // -2 is the negative button. Its label is set to OK, so the dialog has a plain
                    // acknowledge button.
                    yy.dialog.getButton(-2).setText(android.R.string.ok);
                    yy.show();
                } else {
                    ToastUtils.show(victory, R.string.text_op_failed);
                }
                break;
            }
            case 2: {
                final HashMap<String, Integer> tagsMap = (HashMap<String, Integer>) payload;
                final lib3c_filter_dialog fad = ((lib3c_filter_dialog) owner);
                final lib3c_full_size_grid_view gw = fad.findViewById(R.id.gv_data);
                final Resources res = fad.getResources();
                // Three columns in landscape, two in any other orientation.
                gw.setNumColumns(res.getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE ? 3
                                : 2);
                final FilterAdapter adapter = new FilterAdapter(fad,
                        ((ArrayList<String>) list), tagsMap);
                // The adapter is made editable and sends its events to the dialog, so the user can
                // change tag states there.
                adapter.editable = true;
                adapter.listener = fad;
                gw.setAdapter(adapter);
                break;
            }
        }
    }
}
