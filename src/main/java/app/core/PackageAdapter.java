/*
 * List adapter that shows one row per AppInfo2, with its installed and backed-up versions, tags,
 * size and status icons. The constructor copies the items, reads display preferences and labels,
 * marks the fragment busy if any entry lacks cached info, and starts one ImageCache task over the
 * whole list. getView reuses or inflates a row, tags it with its item, binds it at once and may
 * start a per-row background task, tracked in pendingTasks so a recycled row's old task can be
 * cancelled. The static helpers fill an AppInfo2 from the package manager and the backup folders.
 * bindView re-checks the row tag so late results never draw over a row now showing another item.
 */
package app.core;

import c.ProcessActionTask;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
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

import lib3c.lib3c_root;

public final class PackageAdapter extends BaseAdapter {
	/**
	 * Lists backup folders for a package in loadBackupInfo.
	 */
	public final BackupCatalog dataHelper;
	/**
	 * Own copy of the caller's list, so later changes to that list do not reach the adapter;
	 * getCount, getItem and getView all index this copy.
	 */
	public final ArrayList<AppInfo2> items;
	public final FragmentActivity activity;
	/**
	 * Weak, so the adapter does not keep the fragment alive; bindView stops as soon as it has been
	 * cleared.
	 */
	public final WeakReference<BackupFragment> activityRef;
	/**
	 * Per-location folder icons are drawn only when more than one prefix is configured.
	 */
	public final String[] folderPrefixes;
	public final float textSize;
	public final int okColor;
	public final int disabledColor;
	public final boolean lightTheme;
	public final String currentVersionLabel;
	public final String backupVersionLabel;
	public final String currentBackupLabel;
	public final String naLabel;

	public ImageCache loadTask;
	/**
	 * Maps a row view to the last per-row task started for it, so the task can be cancelled when
	 * the view is recycled or the adapter is finalized.
	 */
	public final HashMap<View, BackgroundTask> pendingTasks = new HashMap<>(10);

	public PackageAdapter(final BackupFragment f, final ArrayList<AppInfo2> items) {
		activityRef = new WeakReference<>(f);
		activity = f.getActivity();
		dataHelper = new BackupCatalog();
		this.items = new ArrayList<>(items.size());
		this.items.addAll(items);

		textSize = Prefs.getTextSize();
		okColor = Prefs.getTextColor();
		disabledColor = Prefs.getDisabledTextColor();
		lightTheme = Prefs.isLightTheme();
		currentVersionLabel = f.getString(R.string.text_current_version);
		backupVersionLabel = f.getString(R.string.text_backup_version);
		currentBackupLabel = f.getString(R.string.text_current_backup_version);
		naLabel = f.getString(R.string.text_n_a);
		folderPrefixes = Prefs.getFolderPrefixes();

		// Show busy state while some entries lack cached info
		for (int i = 0, length = this.items.size(); i < length; ++i) {
			AppInfo2 app = this.items.get(i);
			if (app.appName == null || app.backupVersionName == null || app.dataSize == 0) {
				f.manageButton.setEnabled(false);
				f.userUsageBar.setBusy(true);
				f.systemUsageBar.setBusy(true);
				break;
			}
		}

		// Stop previous thread load, if still running.
		if (loadTask != null) {
			loadTask.cancel(false);
			f.unregisterTask(loadTask);
		}

		// A single task is given the full item list rather than one task per row.
		loadTask = new ImageCache(this);
		loadTask.executeUI(this.items);

		// Register the task with the fragment.
		f.registerTask(loadTask);
	}

	/**
	 * Sets versionName and versionCode from the installed package and versionDiff as backup code
	 * minus installed code: backup 12 and installed 10 give 2. If the lookup throws, for example
	 * because the package is not installed, the name becomes the n/a label and versionDiff becomes
	 * 1, while versionCode keeps its old value.
	 */
	public static void loadInstalledVersion(final PackageAdapter me, final BackupFragment f, final AppInfo2 app) {
		final String na = me.naLabel;

		// Leaves the item untouched when the fragment has no context or no item is given.
		final Context context = f.getSafeContext();
		if (context == null || app == null) {
			return;
		}

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(app.packageName, 0);

			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;

			app.versionName = versionName != null ? versionName : na;
			app.versionCode = versionCode;
			app.versionDiff = app.backupVersionCode - app.versionCode;
		} catch (Exception e) {
			app.versionName = na;
			app.versionDiff = 1;
		}
	}

	/**
	 * Scans backup folders only while apkPath is null; once a folder is found apkPath is set, so
	 * later calls skip the scan and only resync backupInfo. A package with no backups keeps a null
	 * apkPath and is rescanned on every call.
	 */
	public static void loadBackupInfo(final PackageAdapter me, final BackupFragment f, final AppInfo2 app) {
		if (app == null) {
			return;
		}

		boolean update_backup_info = false;

		if (app.apkPath == null) {
			FileEntry[] dirs = me.dataHelper.listBackups(app.packageName, false);
			if (dirs != null) {
				// A changed number of backups alone is enough to rewrite the stored backup info
				// below.
				if (app.backupCount != dirs.length) {
					app.backupCount = dirs.length;
					update_backup_info = true;
				}

				FileEntry dir;
				if (dirs.length > 0) {
					dir = dirs[0];
				} else {
					dir = null;
				}

				if (dir != null) {
					// Update version and tags from what we found there
					String[] parts = dir.getName().split("_");
					if (parts.length >= 2) {
						// Unparsable version numbers count as 0
						int version = 0;
						try {
							version = Integer.parseInt(parts[0]);
						} catch (NumberFormatException e) {
						}
						if (!parts[1].equals(app.backupVersionName) || app.backupVersionCode != version) {
							app.backupVersionName = parts[1];
							app.backupVersionCode = version;
							app.versionDiff = app.backupVersionCode - app.versionCode;
							update_backup_info = true;
						}
					}

					// Merge the tags
					final String new_tags = AppInfoDatabase.mergeTags(AppInfoDatabase.readTagsFile(dir, app.tagsUpdated), app.tags);
					if (!new_tags.equals(app.tags)) {
						// Save new tag value
						app.tags = new_tags;
						// save tags back to database
						final AppInfoDatabase context = new AppInfoDatabase(me.activity, 1);
						context.saveTags(app.packageName, app.tags);
						context.close();
					}
					// Remember the backup folder (where the tags are saved) and the backed-up APK path
					app.backupFolder = dir.getName();
					// Setting apkPath here is what stops the next call from rescanning.
					app.apkPath = dir.getPath() + "/" + app.packageName + ".apk";
				}
			}
		}

		// Saves only when a backup name exists and its code is non-zero, so a folder whose version
		// did not parse is never stored; the label is copied only when the info object is first
		// created.
		if (update_backup_info || app.backupInfo == null || app.backupInfo.versionName == null || !app.backupInfo.versionName.equals(app.backupVersionName) || app.backupInfo.versionCode != app.backupVersionCode) {
			if (app.backupVersionName != null && app.backupVersionCode != 0) {
				if (app.backupInfo == null) {
					app.backupInfo = new BackupInfo();
					app.backupInfo.label = app.appName;
				}
				app.backupInfo.versionName = app.backupVersionName;
				app.backupInfo.versionCode = app.backupVersionCode;
				app.backupInfo.count = app.backupCount;
				f.db.saveBackupInfo(app.backupInfo, app.packageName);
			}
		}
	}

	/**
	 * Called from getView and, later, from background tasks; the tag check drops the call when the
	 * row has since been rebound to another item.
	 */
	public final void bindView(final View view, final AppInfo2 item) {
		final BackupFragment f = activityRef.get();
		if (f == null || view.getTag() != item) {
			return;
		}

		final AppCompatImageView img = view.findViewById(R.id.img);
		final TextView tv_name = view.findViewById(R.id.name);
		final TextView tv_data_size = view.findViewById(R.id.data_size);
		final TextView backup_info = view.findViewById(R.id.backup_info);
		final TextView tv_tags = view.findViewById(R.id.tv_tags);
		final TextView tv_package_name = view.findViewById(R.id.tv_package_name);
		final TextView tv_install_date = view.findViewById(R.id.tv_install_date);
		final LinearLayout indicators = view.findViewById(R.id.indicators);
		// The indicator strip is rebuilt on every bind, so clearing it first keeps repeated binds
		// from stacking icons.
		indicators.removeAllViews();

		final float scale = f.getResources().getDisplayMetrics().density;
		// Icons are 15 dp wide: at density 2.0 that is 30 px.
		final int px = (int) (scale * 15);
		if (item.isProtected) {
			AppCompatImageView icon = new AppCompatImageView(activity);
			icon.setImageResource(R.drawable.shield);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			indicators.addView(icon, new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		if (item.isBundle) {
			AppCompatImageView icon = new AppCompatImageView(activity);
			icon.setImageResource(R.drawable.bundle);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			indicators.addView(icon, new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		if (lib3c_root.rootAvailable && !item.allowBackup) {
			AppCompatImageView icon = new AppCompatImageView(activity);
			icon.setImageResource(R.drawable.no_backup);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			indicators.addView(icon, new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// For each prefix the first item path starting with it picks the icon, local, remote or
		// other; prefixes with no matching path add nothing.
		if (folderPrefixes.length > 1) {
			for (String prefix : folderPrefixes) {
				String match = null;
				for (String path : (ArrayList<String>) item.paths) {
					if (!path.startsWith(prefix)) {
						continue;
					}
					match = path;
					break;
				}
				if (match == null) continue;
				AppCompatImageView icon = new AppCompatImageView(activity);
				if (FileFactory.get(match).isLocal())
					icon.setImageResource(R.drawable.folder);
				else if (FileFactory.get(match).isRemote())
					icon.setImageResource(R.drawable.net_folder);
				else
					icon.setImageResource(R.drawable.up_folder);
				icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				indicators.addView(icon, new LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		if (f.selectedList.contains(item)) {
			view.setBackground(ThemeUtils.getDropShadowDrawable());
		} else {
			view.setBackgroundResource(lightTheme ? R.drawable.drop_shadow_light : R.drawable.drop_shadow_dark);
		}

		if (item.icon != null) {
			img.setImageDrawable(item.icon);
		} else {
			img.setImageResource(R.drawable.loading);
		}

		if (item.appName != null) {
			tv_name.setText(item.appName);
		} else {
			tv_name.setText(item.packageName);
		}

		// Add disabled state
		if (item.enabled) {
			tv_name.setTextColor(okColor);
		} else {
			tv_name.setTextColor(disabledColor);
			// Compound drawables are cleared only for disabled apps.
			tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		if (item.dataSize != 0) {
			final long size = item.dataSize;
			final String txt = SizeFormatter.formatSize(size);
			tv_data_size.setText(txt);
		} else {
			tv_data_size.setText("");
		}

		if (item.backupInfo != null) {
			tv_install_date.setText(SizeFormatter.formatDate(activity, new Date(item.backupInfo.lastMod)));
		} else {
			tv_install_date.setText("");
		}

		// versionCode 0 or less shows only the backup version; equal codes show one version;
		// otherwise both. Installed 1.2 (code 10), backup 1.1 (code 9), three backups gives
		// "<current label> 1.2 - <backup label> 1.1 (x3)".
		if (item.versionName == null && item.backupVersionName == null) {
			backup_info.setText("");
		} else {
			String multi = "";
			if (item.backupCount > 1) {
				multi = " (x" + item.backupCount + ")";
			}
			if (item.versionCode <= 0) {
				backup_info.setText(backupVersionLabel + " " + item.backupVersionName + multi);
			} else if (item.backupVersionCode == item.versionCode) {
				backup_info.setText(currentBackupLabel + " " + item.versionName + multi);
			} else {
				backup_info.setText(currentVersionLabel + " " + item.versionName + " - " + backupVersionLabel + " " + item.backupVersionName + multi);
			}
		}
		// versionDiff 0 is green, above 0 yellow and below 0 red; the light theme scales each
		// channel by 0.7, so green 255 becomes (int) 178.5 = 178.
		if (item.versionDiff == 0) {
			if (lightTheme) {
				backup_info.setTextColor(Color.rgb((int) (0.7f * Color.red(Color.GREEN)), (int) (0.7f * Color.green(Color.GREEN)), (int) (0.7f * Color.blue(Color.GREEN))));
				tv_install_date.setTextColor(Color.rgb((int) (0.7f * Color.red(Color.GREEN)), (int) (0.7f * Color.green(Color.GREEN)), (int) (0.7f * Color.blue(Color.GREEN))));
			} else {
				backup_info.setTextColor(Color.GREEN);
				tv_install_date.setTextColor(Color.GREEN);
			}
		} else if (item.versionDiff > 0) {
			if (lightTheme) {
				backup_info.setTextColor(Color.rgb((int) (0.7f * Color.red(Color.YELLOW)), (int) (0.7f * Color.green(Color.YELLOW)), (int) (0.7f * Color.blue(Color.YELLOW))));
				tv_install_date.setTextColor(Color.rgb((int) (0.7f * Color.red(Color.YELLOW)), (int) (0.7f * Color.green(Color.YELLOW)), (int) (0.7f * Color.blue(Color.YELLOW))));
			} else {
				backup_info.setTextColor(Color.YELLOW);
				tv_install_date.setTextColor(Color.YELLOW);
			}
		} else {
			if (lightTheme) {
				backup_info.setTextColor(Color.rgb((int) (0.7f * Color.red(Color.RED)), (int) (0.7f * Color.green(Color.RED)), (int) (0.7f * Color.blue(Color.RED))));
				tv_install_date.setTextColor(Color.rgb((int) (0.7f * Color.red(Color.RED)), (int) (0.7f * Color.green(Color.RED)), (int) (0.7f * Color.blue(Color.RED))));
			} else {
				backup_info.setTextColor(Color.RED);
				tv_install_date.setTextColor(Color.RED);
			}
		}

		// item.tags must be non-null here.
		tv_tags.setText(item.tags.replace(",", ", "));
		tv_package_name.setText(item.packageName);
	}

	/**
	 * Stores the updated backup info on the row of package key, then redraws the list on the UI
	 * thread.
	 */
	public final void updateInfo(BackupInfo info, String key) {
		// Iterates a copy and updates every row with the key; the redraw is posted because this
		// may be called off the UI thread.
		for (AppInfo2 app : new ArrayList<>(items)) {
			if (key.equals(app.packageName)) {
				app.backupInfo = info;
			}
		}
		activity.runOnUiThread(this::notifyDataSetChanged);
	}

	@Override
	public final void finalize() throws Throwable {
		BackgroundTask lt = loadTask;
		if (lt != null) {
			lt.cancel(false);
		}
		Iterator<View> iterator = pendingTasks.keySet().iterator();
		while (iterator.hasNext()) {
			View view = iterator.next();
			BackgroundTask task = pendingTasks.get(view);
			if (task != null) {
				task.cancel(false);
			}
			iterator.remove();
		}
		items.clear();
		super.finalize();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change when items move.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppInfo2 item;
		// An out-of-range position yields an empty placeholder view instead of throwing.
		if (items != null && position >= 0 && position < items.size()) {
			item = items.get(position);
		} else {
			item = null;
		}
		if (item == null) {
			return new View(activity);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.at_appitem, parent, false);
			ThemeUtils.applyTextScale(activity, (ViewGroup) convertView);
			TextView info = convertView.findViewById(R.id.backup_info);
			// The backup line is 80% of the text size: 15 gives 12.
			info.setTextSize(textSize * 0.8f);
		} else {
			// A recycled row may still have a task for its previous item; it is cancelled before
			// the row is rebound.
			BackgroundTask task = pendingTasks.get(convertView);
			if (task != null) {
				task.cancel(false);
			}
		}
		// The tag must be set before bindView, which compares it with the item.
		convertView.setTag(item);
		bindView(convertView, item);
		// Unprocessed items get a LoadTask; processed items still lacking an icon get a
		// ProcessActionTask; processed items with an icon start no task.
		if (!item.processed) {
			pendingTasks.put(convertView, new LoadTask(this, 2).executeUI(item, convertView));
		} else {
			if (item.icon == null) {
				pendingTasks.put(convertView, new ProcessActionTask(3, this).executeUI(item, convertView));
			}
		}
		return convertView;
	}
}
