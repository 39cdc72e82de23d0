/*
 * List adapter that turns AppInfo2 entries into rows of the app list. The constructor copies the
 * entries, reads display preferences and strings, and starts a size task when any entry is not
 * loaded yet. getView inflates or reuses a row, tags it with its AppInfo2, binds it through
 * bindView, then starts a LoadTask or ProcessActionTask for that row and records it in
 * pendingTasks keyed by the row view. Reusing a row first cancels the task recorded for it, and
 * bindView ignores a row whose tag no longer matches the item, so a late refresh cannot overwrite
 * a reused row; finalize cancels whatever is still pending.
 */
package app.core;

import c.ProcessActionTask;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import lib3c.controls.xposed.lib3c_app_rotate;
import lib3c.lib3c_root;

public final class ListController extends BaseAdapter {

    /**
     * Held weakly; bindView stops early once the reference is cleared or the fragment is detached.
     */
    public final WeakReference<AppListFragment> activityRef;

    public final FragmentActivity activity;

    /**
     * Size task started by the constructor when needed; finalize cancels it.
     */
    public BackgroundTask currentTask;
    /**
     * Copy of the list given to the constructor; getCount, getItem and getView all index into it
     * by position.
     */
    public final ArrayList items = new ArrayList();

    // Track and optimize async refresh of the icons
    public final HashMap pendingTasks = new HashMap(10);

    // Font size
    public final float fontScale;

    // Stored preferences
    public final int colorActive;
    /**
     * Name color for entries whose isInstalled is false; colorActive is used when it is true.
     */
    public final int colorInactive;
    public final String currentVersionText;
    public final String notInstalledText;
    public final String backupVersionText;
    /**
     * Text of text_current_backup_version plus a trailing space, used as the row prefix when
     * backup and current version codes match.
     */
    public final String backupVersionPrefix;

    public final boolean nightMode;
    /**
     * Starts as text_magisk and, when backupVersionPrefix contains '/', gets everything from that
     * '/' onward appended; used for Magisk entries whose version codes match.
     */
    public String magiskInfoWithSuffix;
    /**
     * text_magisk joined with ":" by TextUtil.concat; used for Magisk entries whose version codes
     * differ.
     */
    public String magiskInfoText;

    // Fonts
    public Typeface normalTypeface = null;
    /**
     * Both typefaces are built on the first bind from that row's name typeface and then shared by
     * every later row.
     */
    public Typeface italicTypeface = null;

    /**
     * Sets the fragment's sort button and usage bars busy when an item still needs loading, and
     * starts an AppSizeTask when get_size is true or such an item exists.
     */
    public ListController(final AppListFragment fragment, final ArrayList appsList, boolean get_size) {
        activityRef = new WeakReference<>(fragment);

        this.activity = fragment.getActivity();

        // Setup preferences
        fontScale = Prefs.fontScale();
        colorActive = Prefs.colorActive();
        colorInactive = Prefs.colorInactive();
        currentVersionText = fragment.getString(R.string.text_current_version);
        notInstalledText = fragment.getString(R.string.text_not_installed);
        backupVersionText = fragment.getString(R.string.text_backup_version) + " ";
        backupVersionPrefix = fragment.getString(R.string.text_current_backup_version) + " ";
        nightMode = Prefs.nightMode();
        magiskInfoWithSuffix = fragment.getString((R.string.text_magisk));
        magiskInfoText = magiskInfoWithSuffix;
        // Example: if backupVersionPrefix were "Backup/current ", index2 is 6 and "/current " is
        // appended to the Magisk text.
        final int index2 = backupVersionPrefix.indexOf('/');
        if (index2 != -1) {
            StringBuilder builder = ListUtil.newBuilder(magiskInfoWithSuffix)
                .append(backupVersionPrefix.substring(index2));
            magiskInfoWithSuffix = builder.toString();
        }
        magiskInfoText = TextUtil.concat(magiskInfoText, ":");

        // Store the array data
        items.addAll(appsList);

        // Mark the fragment busy while any item is not loaded yet
        final int length = items.size();
        // Stops at the first unloaded item: one is enough to force the size task and disable the
        // controls.
        for (int i = 0; i < length; ++i) {
            if (!((AppInfo2) items.get(i)).loaded) {
                get_size = true;
                fragment.sortButton.setEnabled(false);
                fragment.sysUsageBar.setBusy(true);
                fragment.userUsageBar.setBusy(true);
                break;
            }
        }

        // Clear the previous task
        if (this.currentTask != null) {
            this.currentTask.cancel(true);
            fragment.unregisterTask(this.currentTask);
        }

        // Start a new background task if needed
        if (get_size) {
            // The task is registered with the fragment so the fragment also knows it is running.
            this.currentTask = new AppSizeTask(this).executeUI(new Void[0]);
            fragment.registerTask(this.currentTask);
        }
    }

    /**
     * Fills appSize and dataSize. It returns true only when the sizes came from the database
     * record. It returns false when sizes were already known and reset is false, or when they had
     * to be computed; reset skips both the early return and the record lookup.
     */
    public static boolean loadAppSizes(ListController controller, AppListFragment fragment, AppInfo2 appInfo, boolean reset) {
        // Sizes count as unknown only while both are zero; any nonzero value keeps them unless
        // reset is set.
        if ((appInfo.appSize != 0 || appInfo.dataSize != 0) && !reset) return false;
        if (!reset) {
            long[] sizes = fragment.appDatabase.getSizeRecord(appInfo.packageInfo.packageName);
            if (sizes != null) {
                appInfo.appSize = (int) sizes[0];
                appInfo.dataSize = (int) sizes[1];
                return true;
            }
        }
        // Get sizes
        long[] sizes = fragment.appDatabase.computeAppSize(appInfo.packageInfo.applicationInfo);
        appInfo.appSize = (int) sizes[0];
        appInfo.dataSize = (int) sizes[1];
        return false;
    }

    // Data helper utility functions
    public final void bindView(final View convertView, final AppInfo2 appInfo){
        // Returns without touching the view when the fragment is gone or detached.
        final AppListFragment fragment = activityRef.get();
        if (fragment == null || fragment.isDetached()) return;
        // The view's tag is set by getView; once the row has been reused for another item, this
        // stale call does nothing.
        if (convertView.getTag() != appInfo) return;

        // Get object links
        final AppCompatImageView imageView = convertView.findViewById(R.id.img);
        final TextView name = (TextView) convertView.findViewById(R.id.name);
        final TextView app_size = (TextView) convertView.findViewById(R.id.app_size);
        final TextView data_size = (TextView) convertView.findViewById(R.id.data_size);
        final TextView backup_info = (TextView) convertView.findViewById(R.id.backup_info);
        final TextView tv_tags = (TextView) convertView.findViewById(R.id.tv_tags);
        final TextView tv_package_name = (TextView) convertView.findViewById(R.id.tv_package_name);
        final TextView tv_install_date = (TextView) convertView.findViewById(R.id.tv_install_date);
        final LinearLayout indicators = (LinearLayout) convertView.findViewById(R.id.indicators);
        // Recycled rows still hold the indicators of their previous item, so all are removed
        // before the icons below are added again.
        indicators.removeAllViews();
        final float density = fragment.getResources().getDisplayMetrics().density;

        // Unselected rows get a drop shadow matching night mode; selected rows get the drawable
        // from ThemeUtils.
        if (!fragment.selectedItems.contains(appInfo)) {
            if (nightMode)
                convertView.setBackgroundResource(R.drawable.drop_shadow_light);
            else
                convertView.setBackgroundResource(R.drawable.drop_shadow_dark);
        } else {
            convertView.setBackground(ThemeUtils.getDropShadowDrawable());
        }

        // Image
        if (appInfo.icon != null) {
            imageView.setImageDrawable(appInfo.icon);
        } else {
            imageView.setImageResource(R.drawable.loading);
        }

        // Name display based on configuration
        if (appInfo.label != null) {
            name.setText(appInfo.label);
        } else {
            name.setText(appInfo.packageInfo.packageName);
        }

        String tags = appInfo.tags != null ? appInfo.tags.replace(",", ", ") : "";
        tv_tags.setText(tags);
        // Shows the uid and version name, for example "UID-10123 1.2" for uid 10123 and version
        // 1.2.
        tv_package_name.setText("UID-" + appInfo.packageInfo.applicationInfo.uid + " " + appInfo.versionName);

        // Colors and related modifiers
        if (appInfo.isInstalled) {
            // The mask keeps the RGB and forces alpha to 0xa0 (160), for example 0xff336699
            // becomes 0xa0336699.
            if (appInfo.frozen || appInfo.disabled)
                name.setTextColor(colorActive & 0xa0ffffff); // semi transparent
            else
                name.setTextColor(colorActive);
            if (appInfo.hasUpdate) {
                AppCompatImageView updated = new AppCompatImageView(activity);
                updated.setImageResource(R.drawable.updated);
                updated.setScaleType(ImageView.ScaleType.FIT_CENTER);
                indicators.addView(updated);
            }
        } else {
            if (appInfo.frozen || appInfo.disabled)
                name.setTextColor(colorInactive & 0xa0ffffff); // semi transparent
            else
                name.setTextColor(colorInactive);
            // The SD card indicator is considered only when isInstalled is false; isExternalSd
            // picks which of the two images is shown.
            if (appInfo.hasSdCard) {
                AppCompatImageView sdcard = new AppCompatImageView(activity);
                sdcard.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (appInfo.isExternalSd) {
                    sdcard.setImageResource(R.drawable.esd);
                } else {
                    sdcard.setImageResource(R.drawable.sd);
                }
                // Each indicator is 15 dp wide, converted with the screen density, for example 15
                // * 2.0 gives 30 px, and fills the row height.
                indicators.addView(sdcard, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        if (appInfo.hasSplits) {
            AppCompatImageView bundle = new AppCompatImageView(activity);
            bundle.setImageResource(R.drawable.bundle);
            bundle.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(bundle, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The missing backup mark appears only under pseudo root.
        if (lib3c_root.pseudoRoot && !appInfo.hasBackup) {
            AppCompatImageView no_backup = new AppCompatImageView(activity);
            no_backup.setImageResource(R.drawable.no_backup);
            no_backup.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(no_backup, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Alpha is set on the drawable held by appInfo itself, so the 255 branch is needed to
        // restore it once the app is no longer frozen or disabled.
        if (appInfo.frozen || appInfo.disabled) {
            if (appInfo.frozen) {
                AppCompatImageView frozen = new AppCompatImageView(activity);
                frozen.setImageResource(R.drawable.freeze);
                frozen.setScaleType(ImageView.ScaleType.FIT_CENTER);
                indicators.addView(frozen, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Dim the icon of frozen or disabled apps
            if (appInfo.icon != null) {
                appInfo.icon.setAlpha(160);
                imageView.setImageDrawable(appInfo.icon);
            }
        } else if (appInfo.icon != null) {
            appInfo.icon.setAlpha(255);
            imageView.setImageDrawable(appInfo.icon);
        }
        // Values 1 to 3 pick a crystal image; any other nonzero value still adds an indicator
        // view, but with no image.
        if (appInfo.crystalState != 0) {
            AppCompatImageView crystal = new AppCompatImageView(activity);
            switch (appInfo.crystalState) {
                case 1:
                    crystal.setImageResource(R.drawable.crystal);
                    break;
                case 2:
                    crystal.setImageResource(R.drawable.crystal_red);
                    break;
                case 3:
                    crystal.setImageResource(R.drawable.crystal_yellow);
                    break;
            }
            crystal.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(crystal, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (appInfo.noNotifications) {
            AppCompatImageView no_notif = new AppCompatImageView(activity);
            no_notif.setImageResource(R.drawable.no_notif);
            no_notif.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(no_notif, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Values 1 and 2 pick the black and white or the colored key; any other nonzero value adds
        // an empty indicator.
        if (appInfo.keyState != 0) {
            AppCompatImageView key = new AppCompatImageView(activity);
            switch (appInfo.keyState) {
                case 1:
                    key.setImageResource(R.drawable.key_bw);
                    break;
                case 2:
                    key.setImageResource(R.drawable.key);
                    break;
            }
            key.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(key, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // rotateType holds a RotateType ordinal and is turned back into the enum by indexing
        // values(); Free shows nothing, and only Auto, Landscape and Portrait set an image.
        if (appInfo.rotateType != lib3c_app_rotate.RotateType.Free.ordinal()) {
            final AppCompatImageView rotate_type = new AppCompatImageView(activity);
            final lib3c_app_rotate.RotateType type = lib3c_app_rotate.RotateType.values()[appInfo.rotateType];
            switch (type) {
                case Auto:
                    rotate_type.setImageResource(R.drawable.rotate_auto);
                    break;
                case Landscape:
                    rotate_type.setImageResource(R.drawable.rotate_landscape);
                    break;
                case Portrait:
                    rotate_type.setImageResource(R.drawable.rotate_portrait);
                    break;
            }
            rotate_type.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(rotate_type, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (appInfo.screenOn) {
            AppCompatImageView on = new AppCompatImageView(activity);
            on.setImageResource(R.drawable.screen_small);
            on.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(on, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (appInfo.inFullScreenApps) {
            AppCompatImageView full = new AppCompatImageView(activity);
            full.setImageResource(R.drawable.full_screen_on);
            full.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(full, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Shown only once root is ready and the app is not marked as coming from the Play Store.
        if (!appInfo.fromPlayStore && lib3c_root.rootReady) {
            AppCompatImageView not_play_store = new AppCompatImageView(activity);
            not_play_store.setImageResource(R.drawable.not_play_store);
            not_play_store.setScaleType(ImageView.ScaleType.FIT_CENTER);
            indicators.addView(not_play_store, new LinearLayout.LayoutParams((int)(15*density), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Italic display for frozen, disabled or not installed apps
        if (normalTypeface == null) {
            normalTypeface = Typeface.create(name.getTypeface(), Typeface.NORMAL);
            italicTypeface = Typeface.create(normalTypeface, Typeface.ITALIC);
        }

        if (appInfo.frozen || appInfo.disabled || appInfo.notInstalled) {
            name.setTypeface(italicTypeface);
            // The name tag records the italic state: 1 for italic, -1 for normal.
            name.setTag(1);
        } else {
            name.setTypeface(normalTypeface);
            name.setTag(-1);
        }

        int appSize = appInfo.appSize;
        // Both sizes at zero mean unknown, so the fields are blanked instead of showing zero.
        if (appSize != 0 || appInfo.dataSize != 0) {
            app_size.setText(SizeFormatter.formatSize(appSize));
            data_size.setText(SizeFormatter.formatSize(appInfo.dataSize));
        } else {
            // Clear the apk size and cache size if not previously known
            app_size.setText("");
            data_size.setText("");
        }

        // Fill installation date
        tv_install_date.setText(SizeFormatter.formatDate(activity, new Date(appInfo.installTime)));

        // Fill backup version information
        if (appInfo.backupVersionName != null || appInfo.currentVersionName != null) {
            if (appInfo.notInstalled) {
                backup_info.setText(notInstalledText);
            } else if (appInfo.backupVersionCode == -1) {
                backup_info.setText(PathBuilder.start(currentVersionText, " ").append(appInfo.backupVersionName).toString());
            } else if (appInfo.backupVersionCode == appInfo.currentVersionCode) {
                StringBuilder sb = new StringBuilder();
                if (appInfo.isMagisk) {
                    sb.append(magiskInfoWithSuffix);
                } else {
                    sb.append(backupVersionPrefix);
                }
                sb.append(appInfo.backupVersionName)
                  .append("");
                backup_info.setText(sb.toString());
            } else {
                StringBuilder sb = new StringBuilder();
                if (appInfo.isMagisk) {
                    sb.append(magiskInfoText);
                } else {
                    sb.append(currentVersionText);
                }
                sb.append(" ")
                  .append(appInfo.backupVersionName)
                  .append(" - ")
                  .append(backupVersionText)
                  .append(" ")
                  .append(appInfo.currentVersionName)
                  .append("");
                backup_info.setText(sb.toString());
            }
        } else {
            // Clear the backup data if not previously known
            backup_info.setText("");
        }

        // Set version info color information
        backup_info.setTag(appInfo.versionDiff);
        if (appInfo.versionDiff == 0) {
            // Green when there is no version difference
            if (nightMode){
                final int color = Color.GREEN;
                final float disabled = .6f; // Make it darker than the original color
                // In night mode each channel is scaled by 0.6, so green becomes rgb(0, 153, 0).
                backup_info.setTextColor(Color.rgb((int) (disabled * Color.red(color)), (int) (disabled * Color.green(color)), (int) (disabled * Color.blue(color))));
            } else {
                backup_info.setTextColor(Color.GREEN);
            }
        } else if (appInfo.versionDiff < 0) {
            // Yellow on negative version difference
            if (nightMode) {
                final int color =Color.YELLOW;
                final float disabled = .6f; // Make it darker than the original color
                // Yellow scaled by 0.6 becomes rgb(153, 153, 0).
                backup_info.setTextColor(Color.rgb((int) (disabled * Color.red(color)), (int) (disabled * Color.green(color)), (int) (disabled * Color.blue(color))));
            } else {
                backup_info.setTextColor(Color.YELLOW);
            }
        } else {
            // Red on positive version difference
            if (nightMode){
                final int color = Color.RED;
                final float disabled = .7f; // Make it darker than the original color
                // Red uses 0.7, giving rgb(178, 0, 0) because 255 * 0.7 = 178.5 truncates.
                backup_info.setTextColor(Color.rgb((int) (disabled * Color.red(color)), (int) (disabled * Color.green(color)), (int) (disabled * Color.blue(color))));
            } else {
                backup_info.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Cancels the size task and every pending row task without interrupting them. Entries are
     * removed through the iterator so the map is not changed behind the loop.
     */
    @Override
    public final void finalize() throws Throwable {
        // Cancel pending tasks
        if (this.currentTask != null) this.currentTask.cancel(false);
        Iterator iterator = this.pendingTasks.keySet().iterator();
        while (iterator.hasNext()) {
            View key = (View) iterator.next();
            final BackgroundTask task = (BackgroundTask) this.pendingTasks.get(key);
            if (task != null) task.cancel(false);
            iterator.remove();
        }
        super.finalize();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position is the id, which stays stable because items never changes after
        // construction.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final AppInfo2 appInfo = (AppInfo2) items.get(position);
        final HashMap tasks = this.pendingTasks;
        final FragmentActivity activity = this.activity;

        try {
            if (convertView == null) {
                // Inflated with attachToRoot false because the ListView adds the row itself.
                convertView = LayoutInflater.from(activity).inflate(R.layout.at_appitem, parent, false);
                ThemeUtils.applyTextScale(activity, (ViewGroup) convertView);
                final TextView child = (TextView) convertView.findViewById(R.id.backup_info);
                // backup_info is drawn at 80 percent of the preferred size, for example a
                // fontScale of 15 gives 12.
                child.setTextSize(0.8f * fontScale);
            } else {
                // A reused row may still have a task from its previous item; it is cancelled
                // without interrupting, and its map entry stays until a new task replaces it.
                final BackgroundTask task = (BackgroundTask) tasks.get(convertView);
                if (task != null) {
                    task.cancel(false);
                }
            }

            // Fill object data
            convertView.setTag(appInfo);
            this.bindView(convertView, appInfo);

            // Launch an async task to load the item or its icon
            if (!appInfo.processed) {
                BackgroundTask task = new LoadTask(this, 0)
                        .executeUI(appInfo, convertView);
                tasks.put(convertView, task);
            } else if (appInfo.icon == null) {
                BackgroundTask task = new ProcessActionTask(0, this)
                        .executeUI(appInfo, convertView);
                tasks.put(convertView, task);
            }

            return convertView;
        } catch (Exception e) {
            Log.e("ListController", "Failed to bind row at position " + position, e);
            if (convertView == null) {
                // A placeholder empty View is returned when inflation itself failed.
                return new View(activity);
            }
            return convertView;
        }
    }
}
