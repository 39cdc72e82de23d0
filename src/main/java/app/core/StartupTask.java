/*
 * Runs one of many app-manager jobs in the background and then updates the screen, dialog or
 * service that asked for it. The job is chosen by `kind`. `doInBackground` does the slow part:
 * database, package manager, file and root work. `onPostExecute` then refreshes the owner. Both
 * methods switch on the same `kind`, so the `target` and `data` a caller passes must match the
 * casts in both branches. `data` carries the job's input and is often overwritten with a result
 * for `onPostExecute`, such as a scaled icon, a schedule list or a resolved APK file.
 */
package app.core;

import c.ProcessActionTask;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import androidx.preference.PreferenceScreen;

import ccc71.am.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.app.app_manager.receivers.startups_receiver;
import lib3c.app.app_manager.services.startups_service;
import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Process an action in a background thread
 */
public final class StartupTask extends BackgroundTask  {
    /**
     * Selects the branch in both `doInBackground` and `onPostExecute`. Values 0 to 16 have their
     * own cases, and any other value, including the 17 set by the service constructor, runs the
     * boot-app launch in `default`.
     */
    public final int kind;
    /**
     * The object the job acts on: a fragment, dialog, handler, listener, cache, preference screen
     * or service, depending on `kind`.
     */
    public final Object target;
    /**
     * Not final because several jobs replace the caller's input with a result that `onPostExecute`
     * then reads back.
     */
    public Object data;

    public StartupTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public StartupTask(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    public StartupTask(Object data, Object target, int kind, boolean dataFirst) {
        this.kind = kind;
        this.data = data;
        this.target = target;
    }

    /**
     * Builds the boot-launch job for the startup service; `kind` 17 has no case of its own, so it
     * reaches `default` in both switches, and `data` holds the context used to open the settings
     * database.
     */
    public StartupTask(startups_service service, Context context) {
        super(-1);
        this.kind = 17;
        this.target = service;
        this.data = context;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Each case casts `target` and `data` to the types its caller is expected to have passed;
        // a mismatched `kind` fails with a ClassCastException here.
        switch (kind) {
            case 0: {
                AppListFragment aliteFrag = ((AppListFragment)target);

                //
                // Now we can load tags for items (to be updated)
                //
                String[] items = ((Intent)data).getStringArrayExtra("apps");
                // Without an "apps" extra no tags are reloaded, but `onPostExecute` still reloads
                // the list.
                if (items != null) {
                    AppInfoDatabase db = new AppInfoDatabase(aliteFrag.getSafeContext(), 1);

                    // For each item...
                    for (String app : items) {
                        // Search application into all items
                        for (AppInfo2 ai : (ArrayList<AppInfo2>) aliteFrag.allItems) {
                            // Every list entry whose package matches gets its tags and tag-update
                            // value refreshed, so a package listed twice updates both entries;
                            // this is a nested scan costing items × list size comparisons.
                            if (ai.packageName.equals(app)) {
                                // Update the tags for that app
                                ai.tags = db.getTagsOf(app);
                                ai.tagsUpdated = db.getTagsUpdated(app);
                            }
                        }
                    }
                    // Closed only after every requested package is handled, so one database
                    // connection serves the whole loop.
                    db.close();
                }
                return null;
            }
            case 1: {
                // `data` is the ListController used to measure sizes; every app held by the action
                // handler is re-measured before `onPostExecute` reloads the fragment's list.
                for (AppInfo2 entry : (ArrayList<AppInfo2>) ((AppActionHandler)target).apps) {
                    ListController.loadAppSizes((ListController) data, ((AppActionHandler)target).fragment, entry, true);
                }
                return null;
            }
            case 2: {
                // Same as kind 1, except that the handler is reached through the listener's
                // `source`.
                for (AppInfo2 entry : (ArrayList<AppInfo2>) ((AppActionHandler)((Listener)target).source).apps) {
                    ListController.loadAppSizes((ListController) data, ((AppActionHandler)((Listener)target).source).fragment, entry, true);
                }
                return null;
            }
            case 3: {
                AppListFragment mFragment = (AppListFragment) target;
                AppInfo2 entry = (AppInfo2) params[0];
                // The icon edge is 24 dip with small icons and 25 otherwise, converted to pixels
                // and truncated by the int cast; at a density of 3.0 that is 72 or 75 pixels.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Prefs.useSmallIcons() ? 24 : 25, mFragment.getResources().getDisplayMetrics());
                if (entry.icon != null) {
                    Drawable dr;
                    if (Prefs.useTintedIcons()) {
                        dr = HueDrawableCache.tintDrawable(mFragment.getSafeContext(), entry.icon, Prefs.getTintColor(), this);
                    } else {
                        dr = entry.icon;
                    }
                    // A bitmap-backed drawable is simply rescaled without filtering; the result
                    // becomes `data`, which `onPostExecute` shows on the open button.
                    if (dr instanceof BitmapDrawable) {
                        data = Bitmap.createScaledBitmap(((BitmapDrawable) dr).getBitmap(), size, size, false);
                    } else {
                        // Other drawables (vector, layered and so on) are drawn into a new
                        // ARGB_8888 bitmap of the same square size.
                        data = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas((Bitmap) data);
                        dr.setBounds(0, 0, size, size);
                        dr.draw(canvas);
                    }
                }
                // The fragment stops tracking this task before it returns, while `onPostExecute`
                // still runs afterwards.
                mFragment.unregisterTask(this);
                return null;
            }
            case 4: {
                String dataDir = PackageUtils.appSdPath;
                return null;
            }
            case 5: {
                // Works on a copy of the system package list kept in the app's own data directory,
                // because reading it in place needs root.
                String file = FileUtils.joinPath(((Context)data).getApplicationInfo().dataDir, "packages.xml");
                File packageMoreName = new File("/data/system/packages-more-backup.xml");
                BufferedReader in = null;
                BufferedWriter out = null;
                try {
                    // A stale copy from an earlier run is opened up and deleted first so the root
                    // copy below can write a fresh one.
                    if (FileFactory.get(file).exists()) {
                        lib3c_root.rootChmod(true, false, "777", file);
                        lib3c_root.rmFile(file, false);
                    }
                    // Mode 644 after copying lets this process read the file with a plain
                    // FileReader.
                    lib3c_root.rootCopy("/data/system/packages.xml", file, false);
                    lib3c_root.rootChmod(true, false, "644", file);
                    // Attributes of the live system file are captured now so they can be reapplied
                    // with `rootChown` after the edited file is copied back.
                    String[] attrs = StringUtils.getFileAttributes(FileFactory.get("/data/system/packages.xml"));
                    in = new BufferedReader(new FileReader(file), 8096);

                    // Edited lines go to a ".new" sibling; the working copy itself is never
                    // modified.
                    out = new BufferedWriter(new FileWriter(file+".new"), 8096);
                    String str;
                    // Total length change of the edited lines
                    int newLength = 0;
                    boolean found = false;
                    while ((str = in.readLine()) != null) {
                        // Only a line that starts with exactly `<package name="<target>" ` is
                        // considered, and it is changed only if it carries one of the three
                        // disabled values.
                        if (str.startsWith("<package name=\""+target+"\" ")) {
                            if (str.contains("enabled=\"2\"") || str.contains("enabled=\"3\"") || str.contains("enabled=\"false\"")) {
                                found = true;
                                // `newLength` accumulates (new length − old length) over the
                                // edited lines. For example, `enabled="false"` → `enabled="true"`
                                // adds −1, while `"2"` or `"3"` → `"1"` adds 0.
                                newLength -= str.length();
                                str = str.replace(" enabled=\"false\"", " enabled=\"true\"");
                                str = str.replace("enabled=\"2\"", "enabled=\"1\"");
                                str = str.replace("enabled=\"3\"", "enabled=\"1\"");
                                newLength += str.length();
                            }
                        }
                        // `readLine` strips line endings, so every line is written back with a
                        // single "\n".
                        out.write(str+"\n");
                    }
                    in.close();
                    in = null;

                    // Close output to flush its buffer
                    out.close();
                    out = null;

                    File pkgOrigName = new File("/data/system/packages.xml");
                    File pkgNewName = new File(file+".new");
                    // The size check expects the original length to equal the new length minus
                    // `newLength`. With a 10000-byte original and one false→true edit, the new
                    // file is 9999 bytes, and 9999 − (−1) = 10000 passes. An original ending
                    // without a newline, or using "\r\n", fails the check, and only a warning is
                    // logged.
                    if (pkgOrigName.length() == (pkgNewName.length() - newLength)) {
                        if (found) {
                            // The secondary backup is replaced only if it already exists, with the
                            // same removal, copy, read-only mode and ownership steps as the main
                            // file.
                            if (packageMoreName.exists()) {
                                lib3c_root.rootChmod(true, false, "777", "/data/system/packages-more-backup.xml");
                                lib3c_root.rmFile("/data/system/packages-more-backup.xml", false);
                                lib3c_root.rootCopy(file+".new", "/data/system/packages-more-backup.xml", false);
                                lib3c_root.rootChmod(true, false, "444", "/data/system/packages-more-backup.xml");
                                if (attrs != null) {
                                    lib3c_root.rootChown(true, false, attrs[1], attrs[2], "/data/system/packages-more-backup.xml");
                                }
                            }
                            // Mode 777 allows the root removal; the edited copy then replaces the
                            // system file, is made read-only with 444 and gets back the original
                            // ownership when it could be read.
                            lib3c_root.rootChmod(true, false, "777", "/data/system/packages.xml");
                            lib3c_root.rmFile("/data/system/packages.xml", false);
                            lib3c_root.rootCopy(file+".new", "/data/system/packages.xml", false);
                            lib3c_root.rootChmod(true, false, "444", "/data/system/packages.xml");
                            if (attrs != null) {
                                lib3c_root.rootChown(true, false, attrs[1], attrs[2], "/data/system/packages.xml");
                            }
                        }
                    } else {
                        Log.w("3c.app.am", "Bad size: "+pkgOrigName.length()+" = "+pkgNewName.length()+" + "+newLength);
                    }
                    // On a normal run both temporary files are removed whether or not anything was
                    // replaced; an exception skips this step.
                    lib3c_root.rmFile(file, false);
                    lib3c_root.rmFile(file+".new", false);
                } catch (Exception e) {
                    // Any failure, including root command errors, is only logged; the job then
                    // returns normally.
                    Log.e("3c.app.am", "Failed to edit packages.xml file", e);
                } finally {
                    // Closes the readers and writers that are still open when an exception left
                    // the loop, ignoring close errors.
                    if (in != null) try { in.close(); } catch (Exception e) { }
                    if (out != null) try { out.close(); } catch (Exception e) { }
                }
                return null;
            }
            case 6: {
                BackupFragment mBackupFrag = (BackupFragment) target;
                // Now we can load tags for items (to be updated)
                String[] names = ((Intent)data).getStringArrayExtra("apps");
                // Tags are compared with the database value and written out only for apps whose
                // tags changed since the list was loaded.
                if (names != null) {
                    AppInfoDatabase db = new AppInfoDatabase(mBackupFrag.getSafeContext(), 1);

                    // For each items...
                    for (String app : names) {
                        // Search application into items
                        for (AppInfo2 ai : (ArrayList<AppInfo2>) mBackupFrag.appList) {
                            if (ai.packageName.equals(app)) {
                                // Check tags changed for that app
                                String tags = db.getTagsOf(app);
                                if (!tags.equals(ai.tags)) {
                                    // Save tags on all backup destinations
                                    String[] destinations = Prefs.getBackupDestinations();
                                    for (String dest : destinations) {
                                        // Each backup destination holds a folder per package
                                        // containing the current backup folder; destinations
                                        // without that folder are skipped.
                                        FileEntry appDir = FileUtils.getChild(dest, ai.packageName+"/"+ai.backupFolder);
                                        if (appDir.exists()) {
                                            String fPath = appDir.getPath();
                                            try {
                                                FileEntry file = FileUtils.getChild(fPath,"tags.txt");
                                                OutputStream fos = file.openOutputStream();
                                                OutputStreamWriter osw = new OutputStreamWriter(fos);
                                                BufferedWriter bw = new BufferedWriter(osw, 100);
                                                // The tag line is ended with "\r\n" in the
                                                // "tags.txt" file.
                                                bw.write(tags+"\r\n");
                                                bw.close();
                                            } catch (Exception e) {
                                                // failed to save tags, so save with root
                                                if ((lib3c_root.rootReady) && (appDir.isLocal())) {
                                                    fPath = FileUtils.joinPath(fPath, "tags.txt");
                                                    lib3c_root.rootWriteFile(tags+"\r\n", fPath, true);
                                                }
                                            }
                                        }
                                    }
                                    // Update tags
                                    ai.tags = tags;
                                }
                            }
                        }
                    }
                    db.close();
                }
                // The selection is cleared even when no "apps" extra was given.
                mBackupFrag.selectedList.clear();
                return null;
            }
            case 7: {
                // Here `data` is the fragment and `target` the image cache, the reverse of most
                // other kinds.
                BackupFragment fragment = (BackupFragment) data;
                // Thread priority
                java.lang.Thread.currentThread().setPriority(java.lang.Thread.MIN_PRIORITY);

                ImageCache cache = (ImageCache)target;
                Set<String> keys = cache.entries.keySet();
                for (String key : keys) {
                    // Cancellation is checked before each entry, so at most one more usage
                    // measurement runs after a cancel.
                    if (isCancelled()) break;
                    BackupInfo info = (BackupInfo) cache.entries.get(key);
                    if (info != null) {
                        long lastUpdate = info.lastMod;
                        cache.owner.dataHelper.measureUsage(info, key);
                        // The adapter row is refreshed only when the measurement changed the
                        // entry's modification value.
                        if (info.lastMod != lastUpdate) {
                            fragment.adapter.updateInfo(info, key);
                        }
                    }
                }
                fragment.unregisterTask(this);
                return null;
            }
            case 8: {
                ScheduleFragment schedFrag = (ScheduleFragment) target;
                // Load data on background thread
                Context context = schedFrag.getSafeContext();
                // Without a context nothing is loaded and `data` keeps whatever the caller passed.
                if (context != null) {
                    // Get database access
                    SettingsDatabase db = new SettingsDatabase(context, new CacheConfig(17));
                    // A schedule handed in data (by the delete confirmation) is deleted first.
                    if (data instanceof ScheduleTask) {
                        // After deleting the schedule, the next alarm is recomputed so a deleted
                        // schedule cannot still fire.
                        db.deleteSchedule((ScheduleTask) data);
                        lib3c.service.tasker.lib3c_task_receiver.scheduleNextAlarm(context);
                    }
                    // Get list of scheduled items
                    ArrayList list = db.getSchedules();
                    // The schedule list replaces the input in `data` for `onPostExecute`, and its
                    // size is stored on the fragment.
                    data = list;
                    schedFrag.scheduleCount = list.size();
                    // Close database access
                    db.close();
                }
                return null;
            }
            case 9: {
                AppEventsFragment eventsFragment = (AppEventsFragment)target;
                String event = eventsFragment.eventId;
                ArrayList<EventAppEntry> items = eventsFragment.items;

                // With an event id, only apps that answer those actions are listed; without one,
                // every installed app is listed.
                if (event != null) {
                    String[] events = AndroidUtils.splitString(event, '|');
                    for (String evt : events) {
                        // The null slot queries the action with no data; each other scheme is
                        // tried as an empty URI such as "package:" so that filters requiring a
                        // data scheme also match.
                        String[] intents = new String[] { null, "package", "tel", "content", "geo", "http", "mailto", "file", "call" };

                        List<ResolveInfo> licensees;

                        Intent intent = new Intent(evt);
                        licensees = new ArrayList<ResolveInfo>();
                        for (int j = 0; j < intents.length && !isCancelled(); j++) {
                            String key = intents[j];
                            if (key == null)
                                intent.setData(null);
                            else
                                intent.setData(Uri.fromParts(key, "", null));
                            licensees.addAll(eventsFragment.getSafeContext().getPackageManager()
                                    .queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS|PackageManager.GET_DISABLED_COMPONENTS));
                            licensees.addAll(eventsFragment.getSafeContext().getPackageManager()
                                    .queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS|PackageManager.GET_DISABLED_COMPONENTS));
                            if (key == null)
                                intent.setDataAndType(null, "*/*");
                            else
                                intent.setDataAndType(Uri.fromParts(key, "", null), "*/*");
                            // Only the typed queries are guarded, and an exception from one simply
                            // contributes no results.
                            try {
                                licensees.addAll(eventsFragment.getSafeContext().getPackageManager()
                                        .queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS|PackageManager.GET_DISABLED_COMPONENTS));
                            } catch (Exception e) {
                            }
                            try {
                                licensees.addAll(eventsFragment.getSafeContext().getPackageManager()
                                        .queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS|PackageManager.GET_DISABLED_COMPONENTS));
                            } catch (Exception e) {
                            }
                        }
                        // An action nobody handles is skipped, and so is the rest of the work once
                        // cancelled.
                        if (licensees.size() == 0 || isCancelled())
                            continue;

                        final int count = licensees.size();
                        // Merging stops as soon as the fragment detaches or the task is cancelled.
                        for (int i = 0; i < count && !eventsFragment.isNotAttached() && !isCancelled(); i++) {

                            ActivityInfo info = licensees.get(i).activityInfo;
                            // Results without `activityInfo` carry no package or class to list.
                            if (info == null)
                                continue;

                            EventAppEntry entry = null;
                            // Looks for an existing row for this package so that each app appears
                            // once across all actions.
                            for (int x = 0; x < items.size(); x++) {
                                if (items.get(x).packageName.equals(info.packageName)) {
                                    entry = items.get(x);
                                    break;
                                }
                            }
                            if (entry == null) {
                                entry = new EventAppEntry();
                                entry.appType = PackageUtils.getAppType(info.applicationInfo);
                                entry.appInfo = entry.applicationInfo = info.applicationInfo;
                                entry.packageName = entry.packageKey = entry.key = info.packageName;
                                entry.components = new ArrayList<ComponentEntry>();
                                entry.componentsEnabled = false;
                                entry.label = eventsFragment.database.getAppName(entry.appInfo);
                                // A new app for which `matchesFilter` returns true is not added,
                                // and its component is not recorded.
                                if (eventsFragment.matchesFilter(entry))
                                    continue;
                                entry.enabled = PackageUtils.isComponentEnabled(eventsFragment.getSafeContext(), entry.packageName, null);

                                // Sorted insertion puts the entry before the first row whose label
                                // compares greater. For example, "Camera" goes between "Browser"
                                // and "Maps"; when no row is greater it is appended.
                                int added = -1;
                                for (int s = 0; s < items.size(); s++) {
                                    EventAppEntry eee = items.get(s);
                                    if (SizeFormatter.labelComparator.compare(eee.label, entry.label) > 0) {
                                        items.add(s, entry);
                                        added = s;
                                        break;
                                    }
                                }
                                if (added == -1) {
                                    items.add(entry);
                                }
                            }
                            ComponentEntry ce = null;
                            for (int x = 0; x < entry.components.size(); x++) {
                                // Within an app, components are grouped by action, so one row per
                                // action collects all of that app's handlers.
                                if (((ComponentEntry) entry.components.get(x)).action.equals(evt)) {
                                    ce = (ComponentEntry) entry.components.get(x);
                                    break;
                                }
                            }
                            if (ce == null) {
                                ce = new ComponentEntry();
                                ce.action = evt;
                                ce.components = info.name;
                                entry.componentsEnabled |= PackageUtils.isComponentEnabled(eventsFragment.getSafeContext(), entry.packageName, ce.components);
                                // `eventIndex` is the action's position in `eventNames`, or −1
                                // when the action is not among them.
                                ce.eventIndex = -1;
                                try {
                                    for (int dd = 0; dd < eventsFragment.eventNames.length; dd++) {
                                        if (eventsFragment.eventNames[dd].equals(ce.action)) {
                                            ce.eventIndex = dd;
                                            break;
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    // A null `eventNames` array ends the merge of results for this
                                    // action; the next action is still processed.
                                    break;
                                }
                                // A component equal to one already listed is not added again;
                                // otherwise it is inserted in action order, like the app rows.
                                if (entry.components.contains(ce)) {
                                    // skip
                                } else {
                                    int added = -1;
                                    for (int dd = 0; dd < entry.components.size(); dd++) {
                                        ComponentEntry eee = (ComponentEntry) entry.components.get(dd);
                                        if (SizeFormatter.labelComparator.compare(eee.action, ce.action) > 0) {
                                            entry.components.add(dd, ce);
                                            added = dd;
                                            break;
                                        }
                                    }
                                    if (added == -1) {
                                        entry.components.add(ce);
                                    }
                                }
                            } else {
                                // Names are kept space-separated, and the space padding forces
                                // whole-name matches. With "a.B" stored, "a.BC" is still appended,
                                // because " a.B " does not contain " a.BC ".
                                if (!(" " + ce.components + " ").contains(" " + info.name + " ")) {
                                    ce.components += " " + info.name;
                                }
                            }
                        }
                    }
                } else {
                    // Lists every installed application, including disabled ones, as a row without
                    // component details.
                    Context ctx = eventsFragment.getSafeContext();
                    if (ctx != null) {
                        List<ApplicationInfo> applications = eventsFragment.getSafeContext().getPackageManager().getInstalledApplications(PackageManager.GET_DISABLED_COMPONENTS);
                        final int count = applications.size();
                        for (int i = 0; i < count; i++) {
                            // On cancel, the fragment's `loadTask` is cleared under the fragment's
                            // lock before leaving the loop.
                            if (isCancelled()) {
                                synchronized (eventsFragment.lock) {
                                    eventsFragment.loadTask = null;
                                }
                                break;
                            }
                            // Applications without a source directory are not listed.
                            if (applications.get(i).sourceDir == null)
                                continue;

                            EventAppEntry entry = new EventAppEntry();
                            entry.appInfo = entry.applicationInfo = applications.get(i);
                            entry.appType = PackageUtils.getAppType(entry.appInfo);
                            entry.packageName = entry.packageKey = entry.key = entry.appInfo.packageName;
                            entry.label = eventsFragment.database.getAppName(entry.appInfo);
                            if (eventsFragment.matchesFilter(entry))
                                continue;
                            entry.enabled = PackageUtils.isComponentEnabled(ctx, entry.packageName, null);

                            // Insert alphabetically
                            int added = -1;
                            // Uses the same label-ordered insertion as the event branch, so the
                            // list stays alphabetical as it grows.
                            for (int s = 0; s < items.size(); s++) {
                                AppInfo2 eee = items.get(s);
                                if (SizeFormatter.labelComparator.compare(eee.label, entry.label) > 0) {
                                    items.add(s, entry);
                                    added = s;
                                    break;
                                }
                            }
                            if (added == -1) {
                                items.add(entry);
                            }
                        }
                    }
                }

                // `loadTask` is cleared under the lock on every path through this case, so the
                // fragment can start another load.
                synchronized (eventsFragment.lock) {
                    eventsFragment = (AppEventsFragment)target;
                    eventsFragment.loadTask = null;
                }

                eventsFragment.unregisterTask(this);
                return null;
            }
            case 10: {
                // Add boot apps: the picker returns one package or several '|'-separated, each
                // gets its own row
                AppEventsFragment eventsFrag2 = (AppEventsFragment) target;

                // The rows added here are the ones that `toggleFrontFlag` and the boot launch in
                // `default` read later.
                SettingsDatabase db1 = new SettingsDatabase(eventsFrag2.getSafeContext(), 6);

                // Each package gets its own insert, so one failing package is logged and the
                // others are still added.
                for (String pkg : AndroidUtils.splitString((String) data, '|')) {
                    try {
                        ContentValues insert = new ContentValues();
                        insert.put("package", pkg);
                        insert.put("front", 0);
                        // A null class marks a whole-package entry, which is the form
                        // `toggleFrontFlag` updates; "front" starts at 0, which marks a background
                        // entry.
                        insert.put("class", (String)null);
                        db1.getDB().insert("boot_apps", null, insert);
                    } catch (Exception e) {
                        Log.e("3c.app.am", "Failed to add boot app "+pkg);
                    }
                }

                // Close database access
                db1.close();

                // update startups_receiver
                startups_receiver.updateComponentState(eventsFrag2.getSafeContext());
                return null;
            }
            case 11:
                // Kinds 11 and 13 to 16 delegate to the helper methods below, each reading the
                // same `target` and `data`.
                return toggleFrontFlag(params);
            case 12: {
                //
                // Default to disabled notification
                //
                lib3c_ui_settings mActivity = (lib3c_ui_settings)data;
                // Storing −1 in both the preference and `lib3c_shortcut_service.state` turns the
                // shortcut notification off.
                SettingsEditor editor = Prefs.getEditor();
                editor.putInt(mActivity.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
                Prefs.commitEditor(editor);
                lib3c_shortcut_service.state = -1;
                try {
                    // Looks up the static `updateSettings(Context)` by reflection and calls it
                    // with a null receiver; any failure, including a missing method, is ignored.
                    Method updateMethod = ServiceConnectionImpl.class.getMethod("updateSettings", new Class[] { Context.class });
                    updateMethod.invoke(null, ((lib3c_base_notification_fragment)target).getContext());
                } catch (Exception e) {
                }
                // Runs after the state change so the receiver reflects the disabled setting.
                lib3c_shortcut_service.updateReceiverState(mActivity);
                return null;
            }
            // `loadAppInfo` puts the resolved APK file in `data`, and `onPostExecute` opens it.
            case 13:
                // resolved file if any is data
                return loadAppInfo(params);
            case 14:
                return clearCache2(params);
            case 15:
                return rebootToRecovery(params);
            case 16:
                return saveTags(params);
            default: {
                // Boot apps are read in two groups: background ones first, then front ones.
                startups_service myService = (startups_service) target;

                SettingsDatabase db = new SettingsDatabase((Context) data, 6);
                ArrayList lItems = db.getBackgroundBootApps();
                ArrayList lItems2 = db.getFrontBootApps();

                // The database is closed before any launch, so launching does not hold it open.
                db.close();

                // `launchPackages` reports whether the background list was non-empty, not whether
                // any launch succeeded.
                boolean show = launchPackages(lItems);

                // Bring the home launcher to the front
                if (show) {
                    try {
                        // After background apps start, the first home activity outside this app's
                        // own package is brought forward. This pushes the background apps behind
                        // the launcher.
                        List<ResolveInfo> results = myService.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo home : results) {
                            // This app's own home activity, if it has one, is skipped so the
                            // device's real launcher is chosen.
                            if (myService.getPackageName().equals(home.activityInfo.packageName))
                                continue;
                            Intent cmd = new Intent().addCategory(Intent.CATEGORY_HOME).setAction(Intent.ACTION_MAIN).setClassName(home.activityInfo.packageName, home.activityInfo.name);
                            cmd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myService.startActivity(cmd);
                            break;
                        }
                    } catch (Throwable e) {
                        Log.e("3c.app.am", "Failed to show launcher on top", e);
                    }
                }

                // Front apps are launched last so they end up on top of the launcher.
                launchPackages(lItems2);

                // The service stops itself once both groups are handled.
                myService.stopSelf();

                return null;
            }
        }
    }

    /**
     * Flips the front flag in memory first, then stores it. If the update fails, the row keeps its
     * old value while the entry shows the new one.
     */
    private Object toggleFrontFlag(Object[] params) {
        AppEventsFragment eventsFrag = ((AppEventsFragment)target);

        SettingsDatabase db1 = new SettingsDatabase(eventsFrag.getSafeContext(), 6);

        EventAppEntry entry = ((EventAppEntry)data);
        entry.front = !entry.front;
        int front = entry.front ? 1 : 0;
        String pkg = entry.packageName;
        try {
            ContentValues val = new ContentValues();
            val.put("front", front);
            // Only the whole-package row (class null) is updated, matched by package name.
            db1.getDB().update("boot_apps", val, "package = ? and class is null", new String[] { pkg });
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to update boot app "+pkg+" front flag", e);
        }

        // Close database access
        db1.close();

        // The fragment stops tracking this task here; `onPostExecute` then reloads the user apps
        // if the fragment is still attached.
        eventsFrag.unregisterTask(this);
        return null;
    }

    /**
     * Resolves the APK for the dialog's package; `data` is set only when the application info is
     * found, and a null `data` makes `onPostExecute` dismiss the dialog.
     */
    private Object loadAppInfo(Object[] params) {
        FileEntry file = null;
        OpenAppDialog dialog = (OpenAppDialog) target;
        ApplicationInfo ai = PackageUtils.getAppInfo(dialog.activity, dialog.packageName);
        if (ai != null) {
            // `resolve()` is applied to the APK path before the file is stored in `data`.
            file = FileFactory.get(PackageUtils.getApkPath(ai)).resolve();
            data = file;
        }
        return null;
    }

    /**
     * Clears the cache through the fragment's activity; `onPostExecute` then shows a success toast
     * using the settings activity held in `data`.
     */
    private Object clearCache2(Object[] params) {
        //
        // Clear the cache with the activity as argument
        //
        ViewUtils.getCache().clearCache(((lib3c_general_fragment)target).getActivity());

        return null;
    }

    /**
     * `data` is the reboot argument. For example, "recovery" gives "reboot recovery", while null
     * gives "reboot " with no argument.
     */
    private Object rebootToRecovery(Object[] params) {
        // "recovery" first writes "1" to "/cache/recovery/boot"; any other argument removes that
        // file if present.
        if ("recovery".equals(data)) {
            lib3c_root.makeDir("/cache/recovery");
            lib3c_root.rootWriteFile("1", "/cache/recovery/boot", true);
        } else {
            if (lib3c_root.fileExists("/cache/recovery/boot"))
                lib3c_root.rmFile("/cache/recovery/boot", false);
        }

        String extra = (String) data;
        try {
            // The root command is tried when root is usable; a failure is logged with the argument
            // and does not stop the shell command below.
            if (lib3c_root.canUseRoot()) {
                if (extra == null)
                    extra = "";
                lib3c_root.runRootCommand("reboot "+extra);
            }
        } catch (Throwable e) {
            Log.e("3c.lib", "Failed to reboot "+extra, e);
        }
        // Null is mapped to "" again here because the root branch may have been skipped; the shell
        // command runs on every path.
        if (extra == null)
            extra = "";
        (new ShellCommand("reboot "+extra, true)).execute();
        return null;
    }

    /**
     * Adds the tag in `data` to every package selected in the dialog, keeping each package's
     * existing tags; `onPostExecute` then starts a ProcessActionTask for the dialog.
     */
    private Object saveTags(Object[] params) {
        manage_tags_dialog dialog = (manage_tags_dialog) target;
        AppInfoDatabase db = new AppInfoDatabase(dialog.getApplicationContext(), 1);

        for (String pkgName : dialog.appPackages) {
            String oldTags = db.getTagsOf(pkgName);
            // `addToList` merges the new tag into the package's stored list, and the result is
            // saved back.
            String newTags = AppInfoDatabase.addToList(oldTags, (String) data);
            db.saveTags(pkgName, newTags);
        }
        db.close();

        return null;
    }

    /**
     * Each item is "package" or "package:component". For example, "com.x:com.x.Main" splits into
     * two parts and launches com.x's default launch intent. Items with three or more parts are
     * skipped.
     */
    public boolean launchPackages(ArrayList items) {
        Context context = ((startups_service)target);

        int count = items.size();
        for (int i = 0; i < count; i++) {
            String pkgName = (String) items.get(i);
            String[] pkgNames = AndroidUtils.splitString(pkgName, ':');
            if (pkgNames.length == 2 || pkgNames.length == 1) {
                String packageName = pkgNames[0];
                String componentName = null;
                if (pkgNames.length >= 2)
                    componentName = pkgNames[1];
                try {
                    // Packages without a launch intent are silently skipped; other failures are
                    // logged per package and the loop continues.
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                } catch (Throwable ex) {
                    Log.e("3c.app.am", "Could not launch package "+packageName);
                }
            }
        }
        // Returns true for any non-empty list, whatever the launches did.
        return count != 0;
    }

    /**
     * Consumes what `doInBackground` left in `data` and updates the owner for the same `kind`.
     * Several cases first check that the fragment is still attached.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            // Reloads the list so the tags refreshed in the background become visible.
            case 0: {
                ((AppListFragment)target).loadApps(false, false, false, null);
                break;
            }
            case 1: {
                // Refreshes the list only while the fragment is attached, since it may have gone
                // while sizes were measured.
                AppListFragment aliteFrag = ((AppActionHandler) target).fragment;
                if (!aliteFrag.isNotAttached()) {
                    // Refresh list
                    aliteFrag.loadApps(false, false, false, null);
                }
                break;
            }
            case 2: {
                AppListFragment aliteFrag2 = ((AppActionHandler)((Listener)target).source).fragment;
                if (!aliteFrag2.isNotAttached()) {
                    // Refresh list
                    aliteFrag2.loadApps(false, false, false, null);
                }
                break;
            }
            case 3: {
                AppListFragment mFragment = ((AppListFragment) target);
                // Skip if no longer attached
                if (mFragment.isNotAttached()) return;
                // Re-enables the open button and shows the scaled icon: to the left in landscape,
                // above the text otherwise.
                mFragment.openButton.setEnabled(true);
                mFragment.openButton.setThemeColor(0);
                // A new BitmapDrawable is built from `data` each time the button is updated.
                if (mFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mFragment.openButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mFragment.getResources(), (Bitmap)data), null, null, null);
                } else {
                    mFragment.openButton.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mFragment.getResources(), (Bitmap)data), null, null);
                }
                // The previous bitmap is recycled and replaced only when the fragment already
                // holds one.
                if (mFragment.icon != null) {
                    // Recycle previous image
                    DrawableFactory.recycleBitmap(mFragment.getSafeContext(), mFragment.icon);
                    mFragment.icon = (Bitmap) data;
                }
                break;
            }
            case 4: {
                // Locks the app-SD preference on the screen in `target`, using the settings
                // activity held in `data`.
                PreferenceScreen screen = (PreferenceScreen) target;
                ((lib3c_ui_settings) data).findAndLockPreference(screen, R.string.PREFSKEY_APP_SD, null);
                break;
            }
            case 5:
                break;
            // Tag filters are rebuilt before the reload so that newly saved tags can be filtered
            // on.
            case 6: {
                BackupFragment fragment = ((BackupFragment) target);
                fragment.updateTagFilters();
                // Update display after tags have been updated
                fragment.loadApps(false, false, false, null);
                break;
            }
            case 7:
                break;
            case 8: {
                ScheduleFragment schedFrag = (ScheduleFragment) target;
                // Check fragment still attached to activity
                if (schedFrag.isNotAttached()) return;

                // The scroll position is saved before the adapter is replaced and restored after,
                // so a refresh does not jump to the top.
                ListView list = (ListView) schedFrag.rootView.findViewById(R.id.lv_schedules);
                Bundle state = ViewUtils.saveListState(list);

                ArrayList entries = (ArrayList) data;
                // Create custom adapter to display the entries
                ScheduleAdapter adapter = new ScheduleAdapter();
                // The adapter keeps only a weak reference to the fragment, so it does not keep a
                // finished fragment alive.
                adapter.fragmentRef = new WeakReference<>(schedFrag);
                adapter.items = entries;
                if (schedFrag.getSafeContext() != null)
                    Prefs.isLite();
                // Add the items
                list.setAdapter(adapter);

                ViewUtils.restoreListState(list, state);
                break;
            }
            case 9: {
                AppEventsFragment ev = (AppEventsFragment)target;
                // Nothing is shown after a cancel, or when the fragment is detached or has no
                // activity.
                if (!isCancelled() && !ev.isNotAttached() && ev.getActivity() != null) {
                    // Turn progress indicator off
                    ev.rootView.findViewById(R.id.progress_indicator).setVisibility(View.GONE);

                    ListView listView = (ListView)ev.rootView.findViewById(R.id.apps_table);
                    listView.setDivider(null);
                    listView.setAdapter(new AppsAdapter(ev, ev.items));
                    listView.setOnItemClickListener(ev);

                    // Get the last saved position and move to it
                    Bundle extras = (Bundle) data;
                    // `data` is the caller's saved list state and is not set by the background
                    // work; without it the list starts at the top.
                    if (extras != null) {
                        ViewUtils.restoreListState(listView, extras);
                    }
                }
                break;
            }
            case 10: {
                AppEventsFragment evt = (AppEventsFragment)target;
                // Reloads the user apps so the boot rows just inserted are displayed.
                evt.loadUserApps();
                break;
            }
            case 11: {
                AppEventsFragment evts = (AppEventsFragment)target;
                // Reloads only while attached, because the toggle may finish after the fragment is
                // gone.
                if (!evts.isNotAttached()) {
                    evts.loadUserApps();
                }
                break;
            }
            case 12:
                break;
            case 13: {
                // `data` is the APK file set by `loadAppInfo`; it stays null when the package was
                // not found.
                FileEntry file = (FileEntry) data;
                OpenAppDialog dialog = (OpenAppDialog) target;
                // run the app !
                if (file != null) {
                    // A Listener of type 3 pointing back at this task is passed along with the
                    // file.
                    AppUtils.openFile(dialog.activity, file, new Listener(3, this));
                } else {
                    // failed to resolve
                    dialog.dismiss();
                }
                break;
            }
            case 14:
                // `data` must be the settings activity here, used as the context for the success
                // toast.
                ToastUtils.show((lib3c_ui_settings) data, R.string.text_op_success);
                break;
            case 15: {
                // Hides the progress indicator; this line is reached only when the reboot commands
                // did not take effect.
                ProgressListener listener = (ProgressListener) target;
                if (listener != null) {
                    // turn progress indicator off
                    listener.showProgress(false);
                }
                break;
            }
            case 16: {
                manage_tags_dialog tagsdialog = (manage_tags_dialog) target;
                // Starts the follow-up ProcessActionTask for the tag dialog once the tags are
                // saved.
                new ProcessActionTask(tagsdialog).execute(new Void[0]);
                break;
            }
            default:
                break;
        }
    }

}
