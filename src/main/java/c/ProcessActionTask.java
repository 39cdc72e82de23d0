/*
 * Runs one of several background jobs, chosen by the integer mode, and then applies its outcome to
 * the UI. The jobs are: loading list and backup icons, checking split APK compatibility, listing
 * backups, reading a debloat JSON file, removing a boot app, listing a folder, computing tag
 * selection states and grouping backup versions. Each constructor fixes the mode and puts its
 * inputs into target, secondary, tertiary or result. doInBackground does the slow work and writes
 * its outputs back into those same fields. onPostExecute then reads them on the UI thread, so what
 * a slot holds depends entirely on the mode.
 */
package c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.core.*;

import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.app.app_manager.receivers.startups_receiver;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;
import lib3c.ui.widgets.lib3c_full_size_grid_view;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProcessActionTask extends BackgroundTask {
	/**
	 * Selects the branch in both doInBackground and onPostExecute; the DialogHost constructor sets
	 * 8, which is served by the default branches, as would any value outside 0 to 7.
	 */
	public final int mode;
	public final Object target;
	/**
	 * Input or output slot whose type depends on the mode; for example mode 1 keeps the activity
	 * here, while modes 0 and 3 store the row View taken from params.
	 */
	public Object secondary;
	public Object tertiary;
	/**
	 * Despite its name this is also used as an input slot: mode 5 passes its Context through it,
	 * and modes 4, 7 and 8 pre-fill it with collections that the background step fills.
	 */
	public Object result; 

    /**
     * Generic constructor used by the modes whose background branch takes its data from target and
     * params (0, 3 and 6); the other three slots start as null.
     */
    public ProcessActionTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 8: tertiary is the folder to scan, result will map app labels to version names, and
     * secondary maps the same labels to backup file paths in the same order.
     */
    public ProcessActionTask(DialogHost dialogHost, FileEntry entry) {
        this.mode = 8;
        this.target = dialogHost;
        this.tertiary = entry;
        this.result = new HashMap<String, ArrayList<String>>();
        this.secondary = new HashMap<String, ArrayList<String>>();
    }

    /**
     * Mode 1: the TextView in target shows the verdict, the activity in secondary serves as the
     * Context for strings and theme colors, and tertiary is the folder holding the split APKs.
     */
    public ProcessActionTask(FragmentActivity activity,
                             AppInfo2 package1,
                             FileEntry data,
                             TextView tv) {
        this.mode = 1;
        this.target = tv;
        this.secondary = activity;
        this.tertiary = data;
    }

    /**
     * Mode 7: result collects all known tags, secondary maps each tag to the packages carrying it,
     * and tertiary receives each tag's selection state.
     */
    public ProcessActionTask(manage_tags_dialog dialog) {
        this.mode = 7;
        this.target = dialog;
        this.result = new ArrayList<String>();
        this.secondary = new HashMap<String, ArrayList<String>>();
        this.tertiary = new HashMap<String, Integer>();
    }

    /**
     * Mode 2: secondary is the selected app list, of which only the first entry is used, and
     * tertiary is the drop-down that gets filled.
     */
    public ProcessActionTask(CreateRecoveryDialog parent,
                             final ArrayList<AppInfo2> selection,
            final lib3c_drop_down tv) {
        this.mode = 2;
        this.target = parent;
        this.secondary = selection;
        this.tertiary = tv;
    }

    /**
     * Mode 5: the Context goes into result because target already holds the adapter; tertiary is
     * the fragment reloaded afterwards.
     */
    public ProcessActionTask(ProcessListAdapter activity,
                             Context context,
                             AppInfo app,
            AppEventsFragment parent) {
        this.mode = 5;
        this.target = activity;
        this.result = context;
        this.secondary = app;
        this.tertiary = parent;
    }

    /**
     * Mode 4: tertiary is the path of the JSON file; result receives the "freeze" entries and
     * secondary the "uninstall" entries.
     */
    public ProcessActionTask(ScriptPickerListener debloat, String path) {
        this.mode = 4;
        this.target = debloat;
        this.tertiary = path;
        this.result = new ArrayList<String>();
        this.secondary = new ArrayList<String>();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] params2;
        switch (mode) {
            // Mode 0 loads one list row's icon; params[0] is the app and params[1] is the row
            // view, and the thread priority is lowered so these loads yield to other threads.
            case 0: {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                AppListFragment r = (AppListFragment) ((ListController) target).activityRef.get();
                if (r != null) {
                    result = (AppInfo2) params[0];
                    secondary = (View) params[1];
                    if (result != null) {
                        if (r.getActivity() != null) {
                            // The icon is fetched only while the fragment is still attached to an
                            // activity; otherwise tertiary stays null.
                            tertiary = r.appDatabase.getIconFor(((AppInfo2) result).appInfo);
                            // The row is removed from pendingTasks under the collection's own
                            // lock, so other code locking the same object sees the removal
                            // atomically.
                            synchronized (((ListController) target).pendingTasks) {
                                ((ListController) target).pendingTasks.remove((View) secondary);
                            }
                        }
                    }
                }
                return null;
            }

            // Mode 1 compares the split APKs in a folder with the device ABI and density; result
            // stays null when there is at most one APK, becomes "" when no mismatch is found, and
            // otherwise holds an incompatibility message.
            case 1: {
                params2 = (Void[]) params;
                Context context = (Context) secondary;

                ArrayList<FileEntry> temp = new ArrayList<>();
                // No filter is passed, so every entry is listed; the match is on the lowercase
                // suffix "apk" without a dot.
                FileEntry[] folders = ((FileBase) tertiary).listFiles(null);
                String[] bundles;
                if (folders != null) {
                    for (FileEntry f : folders) {
                        if (f.getName().toLowerCase().endsWith("apk")) {
                            temp.add(f);
                        }
                    }
                    bundles = new String[temp.size()];
                    for (int x = 0; x < bundles.length; x++) {
                        bundles[x] = temp.get(x).getName();
                    }
                } else {
                    bundles = new String[]{};
                }

                String results = null;

                if (bundles.length > 1) {
                    String add_bundle_allabi = null;
                    String add_bundle_alldpi = null;
                    for (String file : bundles) {

                        // Finds the ABI part of a split name, e.g. "split_config.arm64_v8a.apk"
                        // gives en "arm64_v8a"; a device ABI "arm64-v8a" becomes "arm64_v8a" and
                        // matches, which sets "" and suppresses any later mismatch, while a match
                        // found later also overwrites an earlier message.
                        int s = file.indexOf(".arm");
                        if (s == -1)
                            s = file.indexOf(".mips");
                        if (s == -1)
                            s = file.indexOf(".x86");
                        if (s != -1) {
                            String en = file.substring(s + 1).toLowerCase().replace(".apk", "");
                            String current_abi = AndroidUtils.getAbi().replace("-","_");
                            if (en.equals(current_abi)) {
                                add_bundle_allabi = "";
                            } else if (add_bundle_allabi == null) {
                                // A split of the same family on a 64-bit device, such as an
                                // armeabi_v7a split on an arm64_v8a device, is not reported as a
                                // mismatch.
                                if (file.contains(".arm") && current_abi.contains("v8a")) {
                                    // NOP
                                } else if (file.contains(".mips") && current_abi.contains("mips64")) {
                                    // NOP
                                } else if (file.contains(".x86") && current_abi.contains("x86_64")) {
                                    // NOP
                                } else {
                                    add_bundle_allabi = StringUtils.concat(en, " vs ", current_abi);
                                }
                            }
                        }

                        // For "split_config.xxhdpi.apk", s points at "dpi" and d at the dot before
                        // "xxhdpi", so dpi_tag is "xxhdpi"; it matches when it equals or is
                        // contained in the lowercased density string.
                        s = file.indexOf("dpi");
                        if (s != -1) {
                            int d = file.lastIndexOf(".", s);
                            if (d != -1) {
                                String dpi_tag = file.substring(d + 1, s + 3);
                                String dpi = context.getString(R.string.debug_density).toLowerCase();
                                if (dpi_tag.equals(dpi) || dpi.contains(dpi_tag)) {
                                    add_bundle_alldpi = "";
                                } else if (add_bundle_alldpi == null) {
                                    add_bundle_alldpi = StringUtils.concat(dpi_tag, " vs ", dpi);
                                }
                            }
                        }
                    }
                    // Null here means no split named an ABI or density, which counts as no
                    // mismatch.
                    if (add_bundle_allabi == null)
                        add_bundle_allabi = "";
                    if (add_bundle_alldpi == null)
                        add_bundle_alldpi = "";

                    // Builds the message from whichever parts are non-empty; with both present
                    // they are joined by ", " after the incompatibility prefix.
                    if (add_bundle_allabi.length() == 0 && add_bundle_alldpi.length() == 0) {
                        results = "";
                    } else if (add_bundle_allabi.length() != 0 && add_bundle_alldpi.length() != 0) {
                        results = StringUtils2.appendWithSeparator(new StringBuilder(
                                (context.getString(R.string.bundle_incompatible)) + " " + add_bundle_allabi), ", ", add_bundle_alldpi);
                    } else if (add_bundle_allabi.length() == 0) {
                        results = context.getString(R.string.bundle_incompatible) + " " +
                                add_bundle_alldpi;
                    } else {
                        results = context.getString(R.string.bundle_incompatible) + " " +
                                add_bundle_allabi;
                    }
                }
                // Stays null when the folder had fewer than two APKs, which makes onPostExecute
                // hide the TextView.
                result = results;

                return null;
            }

            // Mode 2 lists the backups of the first selected package, stores them on the dialog
            // and preselects the first one; this needs a non-empty selection.
            case 2: {
                params2 = (Void[]) params;
                BackupCatalog catalog = new BackupCatalog();
                String packageName1 = ((ArrayList<AppInfo2>) secondary).get(0).packageName;
                FileEntry[] bl = catalog.listBackups(packageName1, false);
                ((CreateRecoveryDialog) target).files = bl;
                if (bl != null) {
                    ((CreateRecoveryDialog) target).zipFile = bl[0];
                    // The entries shown in the drop-down come from uniqueNames; when no list is
                    // returned, result stays null.
                    result = BackupCatalog.uniqueNames(bl);
                }
                return null;
            }

            // Mode 3 finds an icon for a backup entry, synchronizing on the AppInfo2 so that two
            // tasks for the same entry do not change it at the same time.
            case 3: {
                BackupFragment host = ((PackageAdapter) target).activityRef.get();
                if (host != null) {
                    result = (AppInfo2) params[0];
                    secondary = (View) params[1];
                    if (result != null) {
                        synchronized (result) {
                            Drawable newIcon = null;
                            PackageInfo packageInfo = ((AppInfo2) result).packageInfo;
                            ApplicationInfo applicationInfo;
                            if (packageInfo != null &&
                                    (applicationInfo = packageInfo.applicationInfo) != null) {
                                // Both source paths are pointed at the backup file, so getApkPath
                                // resolves to the backup APK rather than to an installed copy.
                                applicationInfo.publicSourceDir = applicationInfo.sourceDir = ((AppInfo2) result).path;
                                tertiary = host.db.getIconCached(applicationInfo.packageName, PackageUtils.getApkPath(applicationInfo));
                            } else {
                                // Fallback order: the cached icon for this name and path, then an
                                // "icon.png" in the backup's folder (e.g. "/a/b/app.apk" gives
                                // "/a/b/icon.png"), which is cached once loaded, then the bundled
                                // icon64 drawable.
                                tertiary = host.db.getIconCached(((AppInfo2) result).packageName, ((AppInfo2) result).path);
                                if (tertiary == null) {
                                    String icon_path = ((AppInfo2) result).path;
                                    if (icon_path != null) {
                                        int p = icon_path.lastIndexOf('/');
                                        // A path without '/' is left as it is and loaded directly.
                                        if (p != -1)
                                            icon_path = icon_path.substring(0, p).concat("/icon.png");
                                        BitmapDrawable scaledIcon = AppInfoDatabase.loadScaledIcon(((PackageAdapter) target).activity, icon_path);
                                        tertiary = scaledIcon;
                                        if (scaledIcon != null)
                                            host.db.saveIcon(scaledIcon, ((AppInfo2) result).packageName);
                                    }
                                }
                                if (tertiary == null) {
                                    Context icon_context = ((PackageAdapter) target).activity;
                                    try {
                                        newIcon = icon_context.getDrawable(R.drawable.icon64);
                                    } catch (Exception ex) {
                                        // NOP
                                    }
                                    tertiary = newIcon;
                                }
                            }
                        }
                    }
                }

                return null;
            }

            // Mode 4 reads the whole file into a buffer sized by available(); a short read is only
            // logged and parsing goes on with what was read.
            case 4: {
                params2 = (Void[]) params;
                String file = (String) tertiary;
                InputStream in = null;
                try {
                    FileEntry entry = FileFactory.get(file);
                    in = entry.openInputStream();
                    int size1 = in.available();
                    byte[] buffer = new byte[size1];
                    if (in.read(buffer) != size1)
                        Log.e("3c.app.am","Failed to read content from " + file);

                    String json = new String(buffer, StandardCharsets.UTF_8);
                    JSONObject jObject = new JSONObject(json);
                    // Both keys are required; if "uninstall" is missing, the freeze entries
                    // already added are kept, the uninstall list stays empty, and the exception is
                    // only logged.
                    JSONArray jArray = jObject.getJSONArray("freeze");
                    for (int i = 0; i < jArray.length(); i++) {
                        ((ArrayList<String>) result).add(jArray.getString(i));
                    }
                    jArray = jObject.getJSONArray("uninstall");
                    for (int i = 0; i < jArray.length(); i++) {
                        ((ArrayList<String>) secondary).add(jArray.getString(i));
                    }
                } catch (Exception e) {
                    Log.e("3c.app.am", "Failed to load debloat config", e);
                } finally {
                    // The stream is closed whether parsing succeeded or not; an error on closing
                    // is ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOP
                        }
                    }
                }
                return null;
            }

            // Mode 5 deletes the package's row from the boot_apps table; a failed delete is
            // logged, and the database is still closed and the receiver's component state still
            // refreshed.
            case 5: {
                params2 = (Void[]) params;

                Context context = (Context) result;
                SettingsDatabase db = new SettingsDatabase(context, new CacheConfig(19));
                String pn = ((AppInfo) secondary).packageName;
                try {
                    db.getDB().delete("boot_apps", "package = ?", new String[]{pn});
                } catch (Exception e) {
                    Log.e("3c.app.am", "Failed to delete boot app " + pn);
                }
                db.close();

                startups_receiver.updateComponentState(context);

                return null;
            }

            // Mode 6 lists the holder's source folder and keeps the folder, its listing and its
            // parent for onPostExecute.
            case 6: {
                params2 = (Void[]) params;

                ImportHandler h = (ImportHandler) target;

                FileEntry folder = FileFactory.get(h.source.getPath());
                // Kept so onPostExecute can show the folder's label when the listing is null or
                // empty.
                result = folder;

                FileEntry[] list = folder.listFiles(null);
                secondary = list;

                FileEntry parent = h.source.getParent();
                tertiary = parent;
                // Resolve directory state and icons here, off the UI thread
                if (parent != null) {
                    ((FileBase) parent).isDirectory();
                    ((FileBase) parent).getIconResource(Prefs.isDarkTheme());
                }
                if (list != null) {
                    for (FileEntry fx : list) {
                        FileBase f = (FileBase) fx;
                        f.isDirectory();
                        f.getIconResource(Prefs.isDarkTheme());
                    }
                    // Sorting here fixes the order in which onPostExecute adds directories and
                    // files.
                    Arrays.sort((FileEntry[]) list);
                }
                return null;
            }

            // Mode 7 computes a per-tag state for the tag dialog: 1 if all given packages carry
            // the tag, 0 if none do, and -1 if only some do.
            case 7: {
                params2 = (Void[]) params;
                HashMap<String, ArrayList<String>> tagsMap = (HashMap<String, ArrayList<String>>) secondary;
                HashMap<String, Integer> selection = (HashMap<String, Integer>) tertiary;

                manage_tags_dialog dialog = (manage_tags_dialog) target;
                AppInfoDatabase tdb = new AppInfoDatabase(dialog.getApplicationContext(), 1);
                ArrayList<String> tagsList = ((ArrayList<String>) result);
                tagsList.addAll(Arrays.asList(tdb.getAllTags()));
                String[] appPackages = dialog.appPackages;
                if (appPackages != null) {
                    for (String pkg : appPackages) {
                        String tag = tdb.getTagsOf(pkg);
                        String[] appTags;
                        // Splitting an empty string would yield one empty tag, so untagged
                        // packages get an empty array instead.
                        if (tag.isEmpty()) {
                            appTags = new String[0];
                        } else {
                            appTags = tag.split(",");
                        }
                        for (String t : appTags) {
                            ArrayList<String> pl = tagsMap.get(t);
                            if (pl == null) {
                                pl = new ArrayList<>();
                                tagsMap.put(t, pl);
                            }
                            // Skipping duplicates keeps the list size comparable with the package
                            // count; for example, a tag on 2 of 3 packages gives -1.
                            if (!pl.contains(pkg))
                                pl.add(pkg);
                        }
                    }
                    for (String t : tagsList) {
                        ArrayList<String> pl = tagsMap.get(t);
                        if (pl == null || pl.size() == 0)
                            selection.put(t, 0);
                        else if (pl.size() == dialog.appPackages.length)
                            selection.put(t, 1);
                        else
                            selection.put(t, -1);
                    }
                } else {
                    // mark the current selection
                    for (String t : tagsList) {
                        selection.put(t, 0);
                    }
                    // Without packages, the dialog's own comma-separated tags are marked 1; a tag
                    // missing from the database list is added to the selection map only, not to
                    // result.
                    if (dialog.tags != null) {
                        String[] ths = dialog.tags.split(",");
                        for (String t : ths) {
                            selection.put(t, 1);
                        }
                    }
                }
                tdb.close();

                return null;
            }

            // Mode 8 reads each matching backup info file through lib3c_root as lines and groups
            // the backups by app label.
            default: {
                params2 = (Void[]) params;
                HashMap<String, ArrayList<String>> versions = (HashMap<String, ArrayList<String>>) secondary;
                HashMap<String, ArrayList<String>> folders = (HashMap<String, ArrayList<String>>) result;
                FileEntry[] backups = ((FileEntry) tertiary).listFiles(new ImportFileFilter(5));
                if (backups == null)
                    return null;
                for (FileEntry f : backups) {
                    ArrayList<String> info = lib3c_root.catFile(f.getPath(), false);
                    if (info != null) {
                        String name = null;
                        String version = null;
                        for (String line : info) {
                            if (line.startsWith("app_label")) {
                                // substring skips the key plus one separator character: 9+1 for
                                // "app_label" and 16+1 for "app_version_name"; for example
                                // "app_label=Foo" gives "Foo".
                                name = line.substring(10);
                            } else if (line.startsWith("app_version_name")) {
                                version = line.substring(17);
                            }
                        }
                        // Files lacking either key are skipped; otherwise the version and the path
                        // are appended at the same index under the same label.
                        if (name != null && version != null) {
                            ArrayList<String> vl = folders.get(name);
                            ArrayList<String> pl = versions.get(name);
                            // Both lists are created together for a new label, so each version
                            // name lines up with the file path at the same position.
                            if (vl == null) {
                                vl = new ArrayList<>();
                                folders.put(name, vl);
                                pl = new ArrayList<>();
                                versions.put(name, pl);
                            }
                            vl.add(version);
                            if (pl != null)
                                pl.add(f.getPath());
                        }
                    }
                }
                return null;
            }

        }
    }

    @Override
    public final void onPostExecute(Object o) {
        Void v = (Void) o;
        switch (mode) {
            case 0:
                if (isCancelled())
                    return;
                // The row view may have been reused for another app, so the icon is applied only
                // if the view's tag is still this same AppInfo2 object.
                if (((View) secondary).getTag() == result) {
                    ((AppInfo2) result).icon = (BitmapDrawable) tertiary;
                    AppCompatImageView img = ((View) secondary).findViewById(R.id.img);
                    img.setImageDrawable(((AppInfo2) result).icon);
                }
                return;

            case 1:
                Context context = (Context) secondary;
                TextView tv = (TextView) target;
                if (result == null) {
                    tv.setVisibility(View.GONE);
                } else if (((String) result).length() == 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(context.getString(R.string.bundle_compatible));
                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = context.getTheme();
                    theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
                    @ColorInt int color = PermissionHelper.getColor(context, typedValue.resourceId);
                    tv.setTextColor(color);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText((String) result);
                    // Any mismatch message is shown in opaque red.
                    tv.setTextColor(0xFFFF0000);
                }
                return;

            case 2:
                lib3c_drop_down dropDown = (lib3c_drop_down) tertiary;
                // Entries come from the background listing, and the first one is preselected to
                // match the zipFile chosen there.
                dropDown.setEntries((String[]) result);
                dropDown.setSelected(0);
                dropDown.setEnabled(true);
                return;

            case 3:
                PackageAdapter adapter = (PackageAdapter) target;
                if (isCancelled())
                    return;
                // The same reuse check as mode 0; an existing icon is kept when no new one was
                // found, and the row is rebound either way.
                if (((View) secondary).getTag() == result) {
                    if (tertiary != null)
                        ((AppInfo2) result).icon = (Drawable) tertiary;
                    adapter.bindView((View)secondary, (AppInfo2)result);
                    adapter.notifyDataSetChanged();
                }
                return;

            case 4:
                // Shows the freeze and uninstall counts in a confirmation dialog; the callback
                // receives this task so it can reach both lists.
                FragmentHolder fragmentHolder = (FragmentHolder) ((ScriptPickerListener) target).client;
                EasyAppsFragment easyFragment = (EasyAppsFragment) fragmentHolder.fragment;
                ConfirmDialog dlg = new ConfirmDialog(easyFragment.getActivity(),
                        91, ((EasyAppsFragment) fragmentHolder.fragment).getString(
                        R.string.text_debloat_info,  ((ArrayList<String>) result).size(),  ((ArrayList<String>) secondary).size()),
                        new CallbackAdapter(25, this), true);
                return;

            case 5:
                AppEventsFragment fragment = (AppEventsFragment) tertiary;
                // Reloads the fragment's list so the removed boot entry disappears.
                fragment.loadUserApps();
                return;

            case 6:
                ImportHandler holder = (ImportHandler) target;

                TextView text_title = holder.title;
                boolean dirsOnly = holder.dirsOnly;
                ArrayList<FileEntry> entries = holder.entries;
                text_title.setText(holder.source.getPath());

                FileEntry parent = (FileEntry) tertiary;
                // Entries are built as the parent first (only when directories are shown), then
                // directories, then files that pass the filter; files are left out entirely when
                // dirsOnly is set.
                if (parent != null && holder.showDirs) {
                    entries.add(parent);
                }
                ArrayList<FileEntry> dirs = new ArrayList<>();
                ArrayList<FileEntry> files = new ArrayList<>();
                if (secondary != null) {
                    for (FileEntry fx : (FileEntry[]) secondary) {
                        FileEntry f = fx;
                        String name = f.getPath();
                        File file = new File(name);
                        if (((FileBase) f).isDirectory()) {
                            if (holder.showDirs)
                                dirs.add(f);
                        } else if (!dirsOnly) {
                            if ((holder.filter == null) || holder.filter.accept((FileBase) f)) {
                                files.add(f);
                            }
                        }
                    }
                    entries.addAll(dirs);
                    if (!dirsOnly) {
                        entries.addAll(files);
                    }
                }
                holder.refresh.setRefreshing(false);

                // Initialize grid
                if (holder.grid != null) {
                    holder.grid.setAdapter(new ImportAdapter(holder));
                }

                // When the listing is null or empty, the folder's label, if any, is shown in the
                // error view.
                if (secondary == null || ((FileEntry[]) secondary).length == 0) {
                    if (result != null && ((FileBase) result).label != null) {
                        TextView error = holder.findViewById(R.id.tv_error);
                        if (error != null) {
                            error.setText(((FileBase) result).label);
                            error.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;

            // Sets a grid of three columns in landscape and two otherwise, backed by the tag list
            // and the state map from the background step.
            case 7:
                manage_tags_dialog dialog = (manage_tags_dialog) target;

                // set ui
                lib3c_full_size_grid_view gridView = dialog.findViewById(R.id.gv_data);
                // setup grid view
                gridView.setNumColumns(dialog.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2);
                gridView.setAdapter(new FilterAdapter(dialog, (ArrayList<String>) result,
                        (HashMap<String, Integer>) tertiary));

                // refresh display
                dialog.prepareAdjustDialog();
                return;

            // Builds the backup selection dialog: the expandable list shows labels with their
            // versions from result, and the path lists from secondary are passed alongside.
            default:
                v = (Void) o;
                final FragmentActivity a = ((DialogHost) target).activity;
                final HashMap<String, ArrayList<String>> versionMap = (HashMap<String, ArrayList<String>>) result;
                final HashMap<String, ArrayList<String>> versionCMap = (HashMap<String, ArrayList<String>>) secondary;
                final SelectBackupsDialog dlg2 = new SelectBackupsDialog(a, 2);
                a.getApplicationContext();
                dlg2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg2.setContentView(R.layout.at_select_backups);
                final lib3c_expandable_list_view listView = dlg2.findViewById(R.id.elv_backups);
                View ok = (Button) dlg2.findViewById(R.id.button_ok);
                // The OK and cancel buttons are both routed to the dialog itself, and the listener
                // gets this task so it can reach both maps.
                if (ok != null)
                    ok.setOnClickListener(dlg2);
                View cancel = (Button) dlg2.findViewById(R.id.button_cancel);
                if (cancel != null)
                    cancel.setOnClickListener(dlg2);
                final BaseExpandableListAdapter adapter2 = new BackupExpandableAdapter(a, versionMap, versionCMap);
                if (listView != null)
                    listView.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                dlg2.listener = new BackupSelectListener(0, this);
                dlg2.show();
                return;
        }
    }
}
