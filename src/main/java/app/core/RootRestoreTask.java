/*
 * Background task that restores a batch of apps in order, showing progress per item and collecting
 * each failure with its message. Before restoring, this app's own package is moved to the end, so
 * it is handled last and behind a confirmation. When done, failures are reported, version fields
 * are set on the entries that did not fail, and the progress listener is notified.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.controls.xposed.lib3c_xposed_helper;
import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;

public final class RootRestoreTask extends AsyncTaskBase {
    public final ProgressListener callback;
    public final InstallRequest options;
    public final androidx.fragment.app.FragmentActivity host;
    /**
     * Number of entries processed; the loops use it rather than items.size().
     */
    public final int itemCount;
    public final ArrayList items;
    public final String ownPackageName;
    /**
     * Collects the entries whose restore result was unsuccessful; failures holds each entry's
     * message at the same index, and onPostExecute pairs them by position.
     */
    public final ArrayList succeeded = new ArrayList();
    public final ArrayList failures = new ArrayList();
    /**
     * Set once any successful restore reports that a reboot is needed.
     */
    public boolean hasChanges = false;
    /**
     * True when the own package was found and moved to the end of items.
     */
    public boolean foundSelf = false;

    public RootRestoreTask(androidx.fragment.app.FragmentActivity sVar, String str, int i, ArrayList arrayList, InstallRequest installRequest, androidx.fragment.app.FragmentActivity sVar2, ProgressListener progressListener) {
        super(sVar, str, R.drawable.restore);
        this.itemCount = i;
        this.items = arrayList;
        this.options = installRequest;
        this.host = sVar2;
        this.callback = progressListener;
        // Reads this.activity, so this line has to follow the super call.
        this.ownPackageName = this.activity.getApplicationInfo().packageName;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // The listener is notified on cancellation as well as after completion.
        this.callback.a(false);
    }

    @Override // app.core.AsyncTaskBase
    public final void showPrompt(Activity activity, Object obj) {
        new ConfirmDialog(activity, 10, R.string.text_restore_me, new DialogCallback(11, this));
    }

    @Override // app.core.AsyncTaskBase
    public final void doInBackground() {
        this.started = true;
        int i = 0;
        while (true) {
            if (i >= this.itemCount) {
                break;
            }
            AppInfo2 appEntry4 = (AppInfo2) this.items.get(i);
            if (appEntry4.packageName.equals(this.ownPackageName)) {
                this.foundSelf = true;
                // Moving the own entry to the end makes it the last one restoreApps reaches; the
                // break ends the scan because the list has just changed.
                this.items.remove(i);
                this.items.add(appEntry4);
                break;
            }
            i++;
        }
        // Restores directly when pseudo-root is on or the request type is not 1; otherwise the
        // work runs through a ShellCommand with an AppMoveTask.
        if (lib3c_root.pseudoRoot || this.options.type != 1) {
            restoreApps(this);
        } else {
            new ShellCommand(null, true).execute(new AppMoveTask(this, 1));
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        onPostExecute((Void) obj);
    }

    @Override
    public final void onPostExecute(Void r10) {
        super.onPostExecute(r10);
        // Builds one "label - message" line per failed entry, for example "Foo - Install failed".
        ArrayList arrayList = new ArrayList(this.succeeded.size());
        for (int i = 0; i < this.succeeded.size(); i++) {
            arrayList.add((((AppInfo2) this.succeeded.get(i)).label + " - ") + ((String) this.failures.get(i)));
        }
        reportFailures(arrayList, this.hasChanges);
        // Once the host is finishing, the version updates and the listener call are skipped.
        if (this.host.isFinishing()) {
            return;
        }
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            AppInfo2 appEntry4 = (AppInfo2) this.items.get(i2);
            if (!this.succeeded.contains(appEntry4)) {
                String str = this.options.versionTag;
                if (str != null) {
                    // 95 is the char code of '_'. A tag "42_1.3" gives backup code 42, backup name
                    // "1.3" and a delta of versionCode - 42; a tag without '_' leaves the entry
                    // unchanged.
                    int indexOf = str.indexOf(95);
                    if (indexOf != -1) {
                        appEntry4.backupVersionCode = Integer.parseInt(this.options.versionTag.substring(0, indexOf));
                        appEntry4.backupVersionName = this.options.versionTag.substring(indexOf + 1);
                        appEntry4.versionCodeDelta = appEntry4.versionCode - appEntry4.backupVersionCode;
                    }
                } else {
                    // With no tag, the backup version is the installed one, so the delta is 0.
                    appEntry4.backupVersionCode = appEntry4.versionCode;
                    appEntry4.backupVersionName = appEntry4.versionName;
                    appEntry4.versionCodeDelta = 0;
                }
            }
        }
        this.callback.a(false);
    }

    public final void restoreApps(RootRestoreTask restoreTask2) {
        // Stops early on cancellation; entries already processed keep their results.
        for (int i = 0; i < this.itemCount && !isCancelled(); i++) {
            AppInfo2 appEntry4 = (AppInfo2) this.items.get(i);
            String str = appEntry4.packageName;
            // Progress first shows the label at step i, then the result message at step i+1.
            updateProgress(this.itemCount, appEntry4.label, i);
            MoveResult restoreInstall;
            // The own package is restored last, as restoring it may end this process
            if (this.foundSelf && i == this.itemCount - 1 && str.equals(this.ownPackageName)) {
                // In deferred mode, a separate copy of the request with type 5 is restored before
                // the confirmation; otherwise no result exists yet.
                if (this.options.deferred) {
                    InstallRequest ownRequest = new InstallRequest(this.options);
                    ownRequest.packageName = str;
                    ownRequest.type = 5;
                    restoreInstall = AppOperations.restoreInstall(this.activity, ownRequest, restoreTask2);
                } else {
                    restoreInstall = null;
                }
                // The own package goes further only if confirmRestore yields Boolean true; null or
                // false leaves any deferred result as the outcome.
                Object answer = confirmRestore(str);
                if (answer != null && ((Boolean) answer).booleanValue()) {
                    // Types other than 5 restore at once, with deferral switched off on the shared
                    // options.
                    if (this.options.type != 5) {
                        this.options.packageName = str;
                        this.options.deferred = false;
                        restoreInstall = AppOperations.restoreInstall(this.activity, this.options, restoreTask2);
                    } else if (this.options.deferred) {
                        if (lib3c_activity_control.instance != null) {
                            Log.w("3c.ui", "Finishing " + lib3c_activity_control.instance.unfinishedActivities.size()
                                    + " unfinished activities from a total of " + lib3c_activity_control.instance.runningActivities.size()
                                    + " activities");
                            int size = lib3c_activity_control.instance.unfinishedActivities.size();
                            for (int i2 = 0; i2 < size; i2++) {
                                Activity activity = (Activity) lib3c_activity_control.instance.unfinishedActivities.get(i2);
                                if (activity != null && !activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                            int size1 = lib3c_activity_control.instance.runningActivities.size();
                            for (int i2 = 0; i2 < size1; i2++) {
                                Activity activity = (Activity) lib3c_activity_control.instance.runningActivities.get(i2);
                                if (activity != null && !activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                            lib3c_activity_control.instance.unfinishedActivities.clear();
                            lib3c_activity_control.instance.runningActivities.clear();
                        }
                        System.exit(0);
                    }
                }
            } else {
                // The shared options object is reused for each package, with only packageName set
                // here.
                this.options.packageName = str;
                restoreInstall = AppOperations.restoreInstall(this.activity, this.options, restoreTask2);
                // With root available, the entry's relink, screen-on and full-screen flags are
                // refreshed from the settings database and the Xposed app config.
                if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
                    CacheConfig dbSchemaHelper = new CacheConfig(12);
                    SettingsDatabase settingsDatabase = new SettingsDatabase(this.host, dbSchemaHelper);
                    appEntry4.relinked = settingsDatabase.hasRelink(appEntry4.packageName);
                    settingsDatabase.close();
                    appEntry4.screenOn = lib3c_xposed_helper.getXposedAppConfig(this.context, "at_screen_apps", appEntry4.packageName) != null;
                    appEntry4.inFullScreenApps = lib3c_xposed_helper.getXposedAppConfig(this.context, "at_full_screen_apps", appEntry4.packageName) != null;
                }
            }
            // A null result, as when confirmation was declined without deferral, neither records a
            // failure nor advances progress.
            if (restoreInstall != null) {
                if (restoreInstall.success) {
                    // hasChanges only ever turns on: one success that needs a reboot keeps it
                    // true.
                    this.hasChanges = restoreInstall.rebootNeeded | this.hasChanges;
                } else {
                    this.succeeded.add(appEntry4);
                    this.failures.add(restoreInstall.message);
                }
                updateProgress(this.itemCount, restoreInstall.message, i + 1);
            }
        }
    }
}
