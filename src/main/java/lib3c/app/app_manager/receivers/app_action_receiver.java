/*
 * Handles broadcast commands to freeze, unfreeze, back up or restore apps. Packages arrive as a
 * '|'-separated "ccc71.at.packagename" extra. A "lib3c.tag_name" extra instead gives
 * comma-separated tags, which AppInfoDatabase resolves into a package list without duplicates that
 * overwrites that extra. The action then selects a FreezeTask, or a PackageActionTask in mode 0
 * for backup or 1 for restore. Any other action is ignored.
 */
package lib3c.app.app_manager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.core.AndroidUtils;
import app.core.AppInfoDatabase;
import app.core.FreezeTask;
import app.core.PackageActionTask;
import app.core.SizeFormatter;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.lib3c_root;

public class app_action_receiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        lib3c_root.setAppContext(context);

        // Stays null unless a tag was given, so a plain package list reaches FreezeTask with a
        // null freeze flag.
        Boolean wantFreeze = null;
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        String tag = intent.getStringExtra("lib3c.tag_name");
        if (tag != null) {
            AppInfoDatabase appInfo = new AppInfoDatabase(appContext, 1);
            String[] tags = SizeFormatter.split(tag, ',');
            ArrayList<String> taggedPackages = new ArrayList<>();
            for (String t : tags) {
                for (String tagged_package : appInfo.getPackagesByTag(t)) {
                    // The contains check keeps the first-seen order and drops repeats: tags "a,b"
                    // that both list package X yield X once.
                    if (!taggedPackages.contains(tagged_package)) {
                        taggedPackages.add(tagged_package);
                    }
                }
            }
            // Set new freeze/unfreeze package list
            intent.putExtra("ccc71.at.packagename", TextUtils.join("|", taggedPackages));
            appInfo.close();

            // Extract freeze status based on the action that was given
            wantFreeze = "ccc71.at.freeze".equals(action);
        }
        // This runs after the tag expansion, so it sees the rewritten package extra.
        AndroidUtils.prepareIntent(intent);

        if ("ccc71.at.freeze".equals(action) || "ccc71.at.unfreeze".equals(action)) {
            String packageName = intent.getStringExtra("ccc71.at.packagename");
            // A tag that matches no package leaves an empty string here rather than null, so this
            // branch still runs.
            if (packageName != null) {
                String[] packageNames = AndroidUtils.splitString(packageName, '|');
                // The first argument is the count of split names; for example, "x|y" gives 2.
                FreezeTask freezeUnfreeze = new FreezeTask(packageNames.length, packageName, appContext, packageNames, wantFreeze);
                freezeUnfreeze.execute();
            }
            else
                Log.e("app.am", "No package or tag provided");
        }
        else if ("lib3c.backup".equals(action)) {
            String packageName = intent.getStringExtra("ccc71.at.packagename");
            if (packageName != null) {
                String[] packageNames = AndroidUtils.splitString(packageName, '|');
                // Mode 0 is passed for backup; the restore branch below is the same except for
                // mode 1 and its title.
                PackageActionTask backupPackages = new PackageActionTask(appContext, appContext.getString(R.string.title_backup_apps), packageNames, 0);
                backupPackages.executeParallel();
            }
        }
        else if ("lib3c.restore".equals(action)) {
            String packageName = intent.getStringExtra("ccc71.at.packagename");
            if (packageName != null) {
                String[] packageNames = AndroidUtils.splitString(packageName, '|');
                PackageActionTask restorePackages = new PackageActionTask(appContext, appContext.getString(R.string.title_restore_apps), packageNames, 1);
                restorePackages.executeParallel();
            }
        }
    }
}
