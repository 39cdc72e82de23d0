/*
 * Runs one of several background jobs picked by an integer type code, working on a target object
 * whose class depends on that code. doInBackground does the slow part of the job, such as scanning
 * installed packages, loading and merging backup settings, listing backups, deleting a script file
 * or writing tags to a database. It leaves its results on fields of the target. onPostExecute then
 * reads those fields to build or update views, start follow-up tasks or close dialogs. Type 6 also
 * reports two stages through publishProgress, which onProgressUpdate turns into count refreshes on
 * the fragment.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ccc71.am.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.lib3c_root;
import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_full_size_grid_view;
import lib3c.ui.widgets.lib3c_image_button;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_switch;
import lib3c.ui.widgets.lib3c_switch_button;

/**
 * Each instance handles exactly one job, fixed by the type code and target given at construction,
 * and every callback switches on that code.
 */
public final class MultiTypeAsyncTask extends BackgroundTask {

	/**
	 * Codes 0 to 8 have their own branches in each callback; any other value falls to the tag
	 * dialog branch.
	 */
	public final int taskType;
	/**
	 * Each branch casts this to its own class, so a target of the wrong class for taskType fails
	 * with a ClassCastException.
	 */
	public final Object target;
	/**
	 * Calls the superclass constructor with no argument, unlike the settings-editor constructor
	 * below.
	 */
	public MultiTypeAsyncTask(int taskType, Object target) {
		super();
    	this.taskType = taskType;
    	this.target = target;
    }
	/**
	 * Shortcut for the commit job: it fixes taskType to 8 and passes -1 to the superclass
	 * constructor.
	 */
	public MultiTypeAsyncTask(SettingsEditor target) {
		super(-1);
		this.taskType = 8;
		this.target = target;
	}
	/**
	 * Returns null in every case; results travel only through fields of the target, which
	 * onPostExecute reads afterwards.
	 */
	@Override
	public final Object doInBackground(Object[] params) {
		int i;
		switch (taskType) {
			case 0:
				// Recreates the app database tables and then notifies the fragment under three
				// keys; onPostExecute clears the item list and reloads apps.
				BackupController controller = (BackupController)target;
				((AppListFragment)controller.fragment).appDatabase.recreateTables();
				((AppListFragment)controller.fragment).notifyFragmentUpdate("backups");
				((AppListFragment)controller.fragment).notifyFragmentUpdate("event");
				((AppListFragment)controller.fragment).notifyFragmentUpdate("permission");
				break;
			// Get installed applications
			case 1:
				// Builds the picker list from all installed applications, leaving out this app
				// itself when excludeSelf is set.
				apps_selection appsSelector = (apps_selection)target;
				// get all the applications installed on the system
				PackageManager pm = appsSelector.getPackageManager();
				List<ApplicationInfo> installed = pm.getInstalledApplications(0);
				
				// get the number of selected packages and initialize the list with the number of installed apps
				int startSize = 0;
				// A null selectedPackages means nothing is preselected, so startSize stays 0 and
				// no app starts checked.
				if (appsSelector.selectedPackages != null) {
					startSize = appsSelector.selectedPackages.length;
				}
				int size = installed.size();
				// The capacity is the installed count, an upper bound because excluded entries are
				// not added.
				appsSelector.apps = new ArrayList<>(size);
				
				for (int idx = 0; idx < size; idx++) {
					if (!appsSelector.excludeSelf || 
							!installed.get(idx).packageName.equals(appsSelector.getApplicationContext().getApplicationInfo().packageName)) {
						AppInfo2 app = new AppInfo2();
						
						app.appInfo = installed.get(idx);

						app.vendor = PackageUtils.isVendorApp(app.appInfo);

						/* Get the label */
						app.label = PackageUtils.getAppLabel(appsSelector.getApplicationContext(), app.appInfo);

						app.packageName = app.appInfo.packageName;
						
						/* Initialize the checkboxes */
						if (appsSelector.selectedPackages != null) {
							// This is a linear scan for each app, so cost grows with installed
							// count times selected count. For example, 200 apps and 5 selections
							// take up to 1000 comparisons.
							for (int inner = 0; inner < startSize; inner++) {
								/* Check if the item is selected */
								if (appsSelector.selectedPackages[inner].equals(app.packageName)) {
									/* Yes, check it and stop now */
									app.selected = true;
									break;
								}
							}
						}
						/* Add in the application list */
						appsSelector.apps.add(app);
					}
				}
				
				/* Sort the list */
				Collections.sort(appsSelector.apps);
				break;

			case 2:
				// Groups the items by their stored backup filter and merges all those filters into
				// one combined settings object for the dialog.
				BackupSettingsDialog bsd = (BackupSettingsDialog)target;
				// The database stays open for all lookups, including the default lookup below, and
				// is closed once they are done.
				SettingsDatabase instance = new SettingsDatabase(bsd.getContext(), 1);
				for (AppInfo2 item : ((ArrayList<AppInfo2>) bsd.backupItems)) {
					BackupFilter bs = instance.getBackupSettings(item.packageName);
					// The group map is keyed by filter object, so two items share a group only
					// when their filters are equal as map keys.
					ArrayList<AppInfo2> list = ((ArrayList<AppInfo2>)bsd.groupedBackups.get(bs));
					if (list == null) {
						list = new ArrayList<>();
						bsd.groupedBackups.put(bs, list);
					}
					list.add(item);
					bsd.unusedMap.put(item, bs);
					// The first item's filter is copied field by field into a new object, so the
					// merging below does not change the filter that serves as a map key.
					if (bsd.settings == null) {
						bsd.settings = new BackupFilter(0);
						bsd.settings.filterName = bs.filterName;
						bsd.settings.includeApk = bs.includeApk;
						bsd.settings.apkVersion = bs.apkVersion;
						bsd.settings.includeData = bs.includeData;
						bsd.settings.dataVersion = bs.dataVersion;
						bsd.settings.includeCache = bs.includeCache;
						bsd.settings.includeStorage = bs.includeStorage;
						bsd.settings.storageLevel = bs.storageLevel;
						bsd.settings.extraClassName = bs.extraClassName;
						bsd.settings.enabled = bs.enabled;
						bsd.settings.sortIndex = bs.sortIndex;
					} else {
						// merge with the settings of the previous apps
						bsd.settings.includeData |= bs.includeData;
						bsd.settings.includeStorage |= bs.includeStorage;
						// Version counts and storage level keep the largest value seen; for
						// example, data versions 2 and 5 merge to 5. The enabled flag stays true
						// only while each filter has it set.
						bsd.settings.dataVersion = Math.max(bsd.settings.dataVersion, bs.dataVersion);
						bsd.settings.apkVersion = Math.max(bsd.settings.apkVersion, bs.apkVersion);
						bsd.settings.storageLevel = Math.max(bsd.settings.storageLevel, bs.storageLevel);
						bsd.settings.enabled &= bs.enabled;
					}
					// This is recomputed for each item, so only the value after the last item
					// counts. It is true when the merged enabled flag is false.
					bsd.initialized = !bsd.settings.enabled;
				}
				Log.v("3c.app.am", "Backup settings set " + bsd.groupedBackups.size());
				for (BackupFilter bs : (Set<BackupFilter>) bsd.groupedBackups.keySet()) {
					ArrayList<AppInfo2> list = (ArrayList<AppInfo2>) bsd.groupedBackups.get(bs);
				}	
				// With no items no filter was read, so the default stored under the empty package
				// name is used.
				if (bsd.settings == null) {
					bsd.settings = instance.getBackupSettings("");
				}
				instance.close();
				
				// Batch mode, or the lack of a batch callback, forces the dialog path in
				// onPostExecute whatever the enabled flag says.
				if (bsd.batchMode || bsd.batchCallback == null) bsd.initialized = true;
				break;
				
			case 3:
				// Only the first item's package is looked up. onPostExecute hides the link button
				// when the result is -1.
				AppActionsDialog aad = (AppActionsDialog) target;
				AppInfo2 ape = (AppInfo2) aad.items.get(0);
				aad.selectedIndex = aad.syncLock.getAutoUpdate(ape.appInfo.packageName);
				break;

				// listBackups
			case 4:
				BackupCatalog catalog = new BackupCatalog();
				BackupController2 controller2 = (BackupController2) target;
				// Only the first app's backups are listed. onPostExecute uses their count to
				// decide between proceeding and starting a restore task.
				controller2.backupFiles = catalog.listBackups(((ArrayList<AppInfo2>) controller2.apps).get(0).packageName, false);
				break;

			// Sends the three notifications in the background; the reload follows in
			// onPostExecute.
			case 5:
				((BackupFragment)((BackupTaskHolder)target).value).notifyFragmentUpdate("apps");
				((BackupFragment)((BackupTaskHolder)target).value).notifyFragmentUpdate("event");
				((BackupFragment)((BackupTaskHolder)target).value).notifyFragmentUpdate("permission");
				break;

			case 6:
				// Sorts every package, including uninstalled and disabled ones, into to-backup,
				// backed-up and to-restore sets on the fragment. It then scans the backup folders
				// for packages not seen on the device.
				EasyAppsFragment fragment = (EasyAppsFragment)target;
				Context ctx = fragment.getSafeContext();
				HashMap<String, String> cachedNames = fragment.cachedNames;
				// Without a context the task cancels itself instead of scanning.
				if (ctx != null) {
					List<ApplicationInfo> allAppsPM = fragment.getSafeContext().getPackageManager().getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
					BackupCatalog bcatalog = new BackupCatalog();
					int len = allAppsPM.size();
					for (i = 0; i < len; i++) {
						// This is checked for each package, so a detached fragment stops the scan
						// early; the task unregisters itself before returning.
						if (fragment.isDetached()) {
							fragment.unregisterTask(this);
							return null;
						}
						ApplicationInfo pi = allAppsPM.get(i);
	
						boolean isSystem = PackageUtils.isVendorApp(pi);
						if (isSystem) {
							// system apps are only handled with root access
							if (!lib3c_root.rootReady && !lib3c_root.pseudoRoot) continue;
							// Frozen and uninstalled counts cover only vendor apps that pass the
							// root check above.
							boolean isDisabled = PackageUtils.isComponentDisabled(ctx, pi.packageName, null);
							if (isDisabled) fragment.frozenCount++;
							// With MATCH_UNINSTALLED_PACKAGES the list can hold packages whose
							// FLAG_INSTALLED bit is clear, and those are counted here.
							if ((pi.flags & ApplicationInfo.FLAG_INSTALLED) == 0) fragment.uninstalledCount++;
							fragment.allSysApps.add(pi);
						} else {
							fragment.allApps.add(pi);
						}
						
						// look for needed backup & restores
						try {
							// getPackageInfo throws for a package it cannot resolve; the catch
							// below then skips that package without sorting it.
							PackageManager packageManager = fragment.getSafeContext().getPackageManager();
							PackageInfo pri = packageManager.getPackageInfo(pi.packageName, 0);
							FileEntry folder = bcatalog.findBackup(pi.packageName);
							if (folder == null) {
								// no backup yet
								if (!isSystem) fragment.appsToBackup.add(pi.packageName);
								continue;
							}
							String apkPath = FileUtils.joinPath(folder.getPath(), pi.packageName + ".apk");
							int vcode = -1;
							// The backup folder name is split on underscores. With two or more
							// parts, the first is read as the version code, so 42_x gives 42, and
							// a non-number gives -1. With fewer parts, the version comes from the
							// stored APK if it exists and is readable.
							String[] tokens = StringUtils.split(folder.getName(), '_');
							// get version if we have enough tokens
							if (tokens.length >= 2) {
								try {
									vcode = Integer.parseInt(tokens[0]);
								}
								catch (NumberFormatException e) {
									vcode = -1;
								}
							}
							// get apk version if we have a valid file
							else {
								FileEntry fe = FileFactory.get(apkPath);
								if (fe.exists() && fe.canRead()) {
									PackageInfo piargs = packageManager.getPackageArchiveInfo(apkPath, 0);
									if (piargs != null && piargs.applicationInfo != null) {
										vcode = piargs.versionCode;
									}
								}
							}

							// bad backups look for fix
							if (vcode == -1) {
								// A backup whose version could not be read counts as needing a new
								// backup, for user apps only.
								if (!isSystem) fragment.appsToBackup.add(pi.packageName);
							}
							// backup less recent than app, backup again
							else if (vcode < pri.versionCode) {
								if (isSystem) {
									fragment.sysAppsToBackup.add(pi.packageName);
								} else {
									fragment.appsToBackup.add(pi.packageName);
								}
							}
							// backup has the same version as the app
							else if (vcode == pri.versionCode) {
								// check the last modification time of the backup data versus the app data
								if (!pi.packageName.equals(ctx.getPackageName()) && lib3c_root.rootReady) {
									// dataBackup starts at 0 and keeps the newest modification
									// time among the per-id data ZIPs and the single top-level
									// ZIP.
									long dataBackup = 0;
									final FileEntry folderData = FileUtils.getChild(folder.getPath(), "data/" + BackupCatalog.getBackupId(fragment.getSafeContext()));
									FileEntry[] filesData = folderData.listFiles(null);
									if (filesData != null) {
										for (FileEntry data : filesData) {
											long dmod = FileUtils.getChild(data, pi.packageName + ".zip").lastModified();
											if (dmod > dataBackup) dataBackup = dmod;
										}
									}
									// check for a single ZIP as well
									long dmod = FileUtils.getChild(folder.getPath(), pi.packageName + ".zip").lastModified();
									if (dmod > dataBackup) dataBackup = dmod;

									// Reads the modification time of the app's data directory
									// through root. Only a positive result goes to classifyApp
									// along with the backup time.
									long tmod = lib3c_root.getLastModTimes(new String[] {
											"/data/data/" + pi.packageName
									})[0];
									if (tmod > 0) {
										EasyAppsFragment.classifyApp(fragment, tmod, dataBackup, pi);
									}
								} else {
									if (isSystem) {
										fragment.sysBackedUpApps.add(pi.packageName);
									} else {
										fragment.backedUpApps.add(pi.packageName);
									}
								}
							}
							// backup more recent than app
							else {
								// The backup is newer than the installed app: its APK path is
								// cached for the package, and the package counts as backed up.
								cachedNames.put(pi.packageName, apkPath);
								if (isSystem) {
									fragment.sysBackedUpApps.add(pi.packageName);
								} else {
									fragment.backedUpApps.add(pi.packageName);
								}
							}
						}
						catch (Exception ex) {
							// skip apps that can't be checked
						}
					}
					
					// Stage 1 is done, so onProgressUpdate refreshes the backup counts.
					publishProgress(new Integer[] { 1 });
					if (fragment.isDetached()) {
						fragment.unregisterTask(this);
						return null;
					}
					
					// check backups of apps that aren't handled yet
					FileEntry[] backupFolders = FileUtils.listBackupFiles(Prefs.getBackupPaths());
					int blen = backupFolders.length;
					for (i = 0; i < blen; i++) {
						final FileBase folderPointer = (FileBase)backupFolders[i];
						// Plain files and .nomedia entries are skipped.
						if (folderPointer.isDirectory() && !folderPointer.getName().equals(".nomedia")) {
							if (fragment.isDetached()) {
								fragment.unregisterTask(this);
								return null;
							}
							String name = folderPointer.getName();
							// app is backuped already, go on
							if (fragment.sysBackedUpApps.contains(name) || fragment.backedUpApps.contains(name) || 
									fragment.sysAppsToRestore.contains(name) || fragment.appsToRestore.contains(name)) {
								continue;
							}

							FileEntry folder = bcatalog.findBackup(name);
							if (folder != null) {
								String apkPath = FileUtils.joinPath(folder.getPath(), name + ".apk");
								boolean isSystem = false;
								// Without root, every such backup is treated as a user app. With
								// root, the second source path decides: the app is a system app
								// when that path lies under /system/app/.
								if (lib3c_root.rootReady) {
									String path = fragment.helper.getSourcePaths(name)[1];
									isSystem = (path != null && path.startsWith("/system/app/"));
								}
								if (isSystem) {
									fragment.sysBackedUpApps.add(name);
								} else {
									fragment.backedUpApps.add(name);
								}
								try {
									// A failing lookup means the package is not installed, so the
									// backup is queued for restore with its APK path cached.
									fragment.getSafeContext().getPackageManager().getApplicationInfo(name, 0);
								}
								catch (Exception ex) {
									// not installed, needs restore
									fragment.cachedNames.put(name, apkPath);
									if (isSystem) {
										fragment.sysAppsToRestore.add(name);
									} else {
										fragment.appsToRestore.add(name);
									}
								}
							}
						}
					}
					// Stage 2 is done and restore counts refresh; the task then unregisters itself
					// from the fragment.
					publishProgress(new Integer[] { 2 });
					fragment.unregisterTask(this);
				}
				else {
					cancel(false);
				}
				break;
				
			case 7:
				// Deletes the file named by holder while holding the shared lock, so other code
				// using that lock does not touch the file at the same time. When the root file
				// system is not writable, it is remounted writable around the delete and back
				// afterwards.
				synchronized (ScriptController.fileLock) {
					// remove the init.d file
					FileEntry f = FileFactory.get((String) ((ScriptController)target).holder);
					if (f.exists()) {
						if (!ScriptController.writableRoot) lib3c_root.remountFs((String) ((ScriptController) target).holder, true);
						lib3c_root.rmFile((String) ((ScriptController)target).holder, false);
						if (!ScriptController.writableRoot) lib3c_root.remountFs((String) ((ScriptController) target).holder, false);
					}
					else {
						Log.e("3c.control", "init.d file doesn't exist " + (String) ((ScriptController)target).holder);
					}
				}
				break;

			// Commits the editor off the UI thread; onPostExecute does nothing for this type.
			case 8:
				((SettingsEditor)target).commit();
				break;

			default:
				// With packages given, only tags whose checkbox state differs from its original
				// are applied to each package in the database. Without packages, the checked tags
				// are joined into a comma list kept on the dialog.
				manage_tags_dialog t = (manage_tags_dialog)target;
				if (t.appPackages != null) {
					GridView gv = (lib3c_full_size_grid_view) t.findViewById(R.id.gv_data);
					// get states from view
					HashMap<String, Boolean> states = new HashMap<>();
					if (gv != null) {
						FilterAdapter filteradapter = (FilterAdapter) gv.getAdapter();
						if (filteradapter != null) {
							for (String key : (Set<String>) filteradapter.states.keySet()) {
								Integer ost = (Integer) filteradapter.originals.get(key);
								Integer st = (Integer) filteradapter.states.get(key);
								// Adapter states are integers where 1 means checked, and unchanged
								// entries are dropped. For example, original 0 and state 1 gives
								// the key mapped to true.
								if (st != null && !st.equals(ost)) states.put(key, st == 1);
							}
						}
					}
					// apply changes to DB
					AppInfoDatabase db = new AppInfoDatabase(t.getApplicationContext(), 1);
					for (String pack : t.appPackages) {
						String tags = db.getTagsOf(pack);
						for (String key : states.keySet()) {
							Boolean st = states.get(key);
							if (st != null) {
								// Adding goes through addToList. Removing handles a list that
								// equals the key, so "a" becomes empty, and a key inside a longer
								// list.
								if (st) {
									tags = AppInfoDatabase.addToList(tags, key);
								} else if (tags.equals(key)) {
									tags = "";
								} else if (tags.contains(key)) {
									// The list is padded with commas so only whole entries match.
									// Removing b from a,b,c gives ,a,c, and then a,c. Removing a
									// from ab leaves ,ab, unchanged, which trims back to ab.
									String list = ("," + tags + ",").replace("," + key + ",", ",");
									tags = list.substring(1, Math.max(1, list.length() - 1));
								}
								// Written after each changed key is applied, so one package may be
								// saved several times.
								db.saveTags(pack, tags);
							}
						}
					}
					db.close();
				} else {
					// Nothing is written to the database here; the result is kept only in t.tags,
					// which onPostExecute returns.
					StringBuilder tagsBuilder = new StringBuilder();
					GridView gv = (lib3c_full_size_grid_view) t.findViewById(R.id.gv_data);
					// get states from view
					HashMap<String, Boolean> states = new HashMap<>();
					if (gv != null) {
						FilterAdapter filteradapter = (FilterAdapter) gv.getAdapter();
						if (filteradapter != null) {
							for (String key : (Set<String>) filteradapter.states.keySet()) {
								Integer st = (Integer) filteradapter.states.get(key);
								if (st == null) continue;
								states.put(key, st == 1);
							}
						}
					}
					// build a comma list
					for (String key : states.keySet()) {
						Boolean st = states.get(key);
						if (st != null && st) {
							if (tagsBuilder.length() != 0) tagsBuilder.append(",");
							tagsBuilder.append(key);
						}
					}
					// save as string
					t.tags = tagsBuilder.toString();
				}
				break;
		}
		return null;
	}

	/**
	 * Runs after doInBackground with the same taskType and reads back the fields it filled on the
	 * target.
	 */
	@Override
	public final void onPostExecute(Object result) {
		switch (taskType) {
			case 0:
				// Cached items are cleared before a full reload, so rows from the recreated tables
				// replace the old ones.
				BackupController controller = (BackupController)target;
				((AppListFragment)controller.fragment).allItems.clear();
				((AppListFragment)controller.fragment).loadApps(true, true, true, null);
				break;

			case 1:
				apps_selection appsSelector = (apps_selection)target;
				/* We create now the list */
				if (appsSelector.isFinishing()) break;
				
				// A missing or empty list closes the picker instead of showing an empty screen. An
				// activity that is already finishing is left alone.
				if (appsSelector.apps == null || appsSelector.apps.isEmpty()) {
					appsSelector.finish();
					break;
				}

				// create the main layout
				LinearLayout main = new LinearLayout(appsSelector);
				main.setOrientation(LinearLayout.VERTICAL);
				
				// Now we create a listview to get all the apps
				appsSelector.listView = new ListView(appsSelector);
				Context applicationContext = appsSelector.getApplicationContext();

				// In both modes the list takes weight 1 to fill the height; multi-select also adds
				// a button bar under it.
				if (appsSelector.multiSelect) {
					// Create a layout params with the full screen
					main.addView(appsSelector.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					
					// add a button bar
					View buttons = AndroidHelpers.createButtonBar(applicationContext, appsSelector, false);
					main.addView(buttons);
				} else {
					main.addView(appsSelector.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
	
				// set the main view
				appsSelector.setContentView(main);
				
				// set the title view
				appsSelector.setTitleView(R.layout.apps_selection_title);
				View filter = appsSelector.findViewById(R.id.iv_filter);
				filter.setOnClickListener(appsSelector);
				// setup select all checkboxes
				lib3c_check_box cb = appsSelector.findViewById(R.id.cb_select_all);
				cb.setOnCheckedChangeListener(appsSelector);
				cb.setHighlightColor(Prefs.getAppColor());
				// A ColorStateList with one empty state set applies that single color in every
				// state.
				cb.setButtonTintList(new ColorStateList(new int[][] {new int[]{ }}, new int[] { Prefs.getAppColor() }));
				lib3c_check_box cbSystem = appsSelector.findViewById(R.id.cb_select_all_system);
				cbSystem.setOnCheckedChangeListener(appsSelector);
				cbSystem.setHighlightColor(Prefs.getSystemColor());
				cbSystem.setButtonTintList(new ColorStateList(new int[][] {new int[]{ }}, new int[] { Prefs.getSystemColor() }));
				
				/* Create the adapter and keep it in the class */
				appsSelector.adapter = new AppListAdapter(appsSelector, appsSelector.apps, appsSelector.appCache);
				appsSelector.listView.setAdapter(appsSelector.adapter);
				
				// Single-select hides both select-all boxes and picks an app on item click.
				if (!appsSelector.multiSelect) {
					cb.setVisibility(View.GONE);
					cbSystem.setVisibility(View.GONE);
					appsSelector.listView.setOnItemClickListener(new AppPickerItemClickListener(this));
				}
				break;

			// backup settings dialog
			case 2:
				// When initialized, this fills and shows the dialog from the merged settings.
				// Otherwise it starts the backup at once with those settings and shows no dialog.
				BackupSettingsDialog bsd = (BackupSettingsDialog) target;
				if (bsd.initialized) {
					// lists
					ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) bsd.backupItems;
					int[] maxSizes = bsd.sizeOptions;
					
					View v;

					// "OK" and "Cancel" buttons
					if ((v = bsd.findViewById(R.id.button_ok)) != null) v.setOnClickListener(bsd);
					if ((v = bsd.findViewById(R.id.button_cancel)) != null) v.setOnClickListener(bsd);

					// max APK size
					int maxApk = 0;
					lib3c_drop_down spinner = bsd.findViewById(R.id.dd_max_size);
					String[] entries = new String[maxSizes.length];
					// Selects the size option equal to storageLevel, or index 0 when none matches.
					// The first label is then replaced with a not-applicable text.
					for (int i = 0; i < maxSizes.length; i++) {
						entries[i] = bsd.getContext().getString(R.string.text_size_mb, maxSizes[i]);
						if (maxSizes[i] == bsd.settings.storageLevel) maxApk = i;
					}
					entries[0] = bsd.getContext().getString(R.string.text_n_a);
					if (spinner != null) {
						spinner.setEntries(entries);
						spinner.setSelected(maxApk);
					}

					// drop down for backup destinations
					spinner = bsd.findViewById(R.id.dd_backup_destination);
					// Display names overwrite the paths in the array from Prefs, and the selected
					// destination index comes from sortIndex.
					entries = Prefs.getBackupPaths();
					for (int i = 0; i < entries.length; i++) {
						FileEntry fe = FileFactory.get(entries[i]);
						entries[i] = fe.getDisplayName();
					}
					if (spinner != null) {
						spinner.setEntries(entries);
						spinner.setSelected(bsd.settings.sortIndex);
					}
					
					// Global switches
					lib3c_switch toggle;
					if ((toggle = bsd.findViewById(R.id.sb_data_backup)) != null) {
						toggle.setChecked(bsd.settings.includeData);
						// With data backup on and pseudo root, a delayed action for this toggle
						// runs 100 ms later on the current thread's looper.
						if (bsd.settings.includeData && lib3c_root.pseudoRoot) {
							Handler h = new Handler();
							h.postDelayed(new DelayedAction(15, bsd, toggle), 100);
						}
						toggle.setOnCheckedChangeListener(bsd);
						// The data and APK toggles need root or pseudo root, while the cache
						// toggle needs full root.
						if (!lib3c_root.rootReady && !lib3c_root.pseudoRoot) toggle.setVisibility(View.GONE);
					}
					if ((toggle = bsd.findViewById(R.id.sb_extra_backup)) != null) {
						toggle.setChecked(bsd.settings.includeStorage);
						toggle.setOnCheckedChangeListener(bsd);
					}
					if ((toggle = bsd.findViewById(R.id.sb_cache_backup)) != null) {
						toggle.setChecked(bsd.settings.includeCache);
						if (!lib3c_root.rootReady) toggle.setVisibility(View.GONE);
					}
					if ((toggle = bsd.findViewById(R.id.sb_apk_backup)) != null) {
						if (!lib3c_root.rootReady && !lib3c_root.pseudoRoot) {
							toggle.setVisibility(View.GONE);
						} else {
							toggle.setChecked(bsd.settings.includeApk);
							toggle.setOnCheckedChangeListener(bsd);
						}
					}

					lib3c_switch_button toggleButton;
					if ((toggleButton = bsd.findViewById(R.id.s_app_default)) != null) {
						// With a batch callback the switch has three states. Without one, it is
						// hidden and set to 1 when there are no items, or else offers a two-state
						// choice between this app alone and all apps.
						if (bsd.batchCallback != null) {
							toggleButton.setChecked(0);
							toggleButton.setThreeStates(true);
							toggleButton.setTextOn(bsd.getContext().getString(R.string.text_app_alone), bsd.getContext().getString(R.string.text_all));
						} else {
							if (items.size() == 0) {
								toggleButton.setVisibility(View.GONE);
								toggleButton.setChecked(1);
							} else {
								toggleButton.setVisibility(View.VISIBLE);
								toggleButton.setChecked(0);
								toggleButton.setThreeStates(false);
								toggleButton.setTextOff(bsd.getContext().getString(R.string.text_app_alone));
								toggleButton.setTextOn(bsd.getContext().getString(R.string.text_all));
								toggleButton.setEnabled(true);
							}
						}
						toggleButton.setOnCheckedChangeListener(bsd);
					}

					// APK seek value
					lib3c_seek_value_bar sb;
					if ((sb = bsd.findViewById(R.id.sb_max_apk_backup)) != null) {
						sb.setValue(bsd.settings.apkVersion);
						sb.setOnValueChanged(bsd);
						sb.setDialogContext(bsd.activity);
					}

					// data seek value
					if ((sb = bsd.findViewById(R.id.sb_max_data_backup)) != null) {
						sb.setValue(bsd.settings.dataVersion);
						sb.setOnValueChanged(bsd);
						sb.setDialogContext(bsd.activity);
					}
					
					// and the "do not ask again" button
					if ((v = bsd.findViewById(R.id.l_do_not_ask)) != null) {
						v.setOnClickListener(bsd);
					}

					// and the storage path button
					if (items.size() != 1) {
						if ((v = bsd.findViewById(R.id.ll_path)) != null) v.setVisibility(View.GONE);
					}
					TextView txt = bsd.findViewById(R.id.tv_path);
					if (txt != null) {
						txt.setText(bsd.settings.extraClassName);
					}
					lib3c_button but = bsd.findViewById(R.id.edit_path);
					if (but != null) {
						but.setOnClickListener(bsd);
					}
					CheckBox doNotAsk = bsd.findViewById(R.id.cb_do_not_ask);
					if (doNotAsk != null) {
						doNotAsk.setChecked(bsd.settings.enabled);
					}
					lib3c_image_button butimg = bsd.findViewById(R.id.clear_path);
					if (butimg != null) {
						butimg.setOnClickListener(bsd);
					}
					
					// update visibilities for differences
					ListView sub = bsd.findViewById(R.id.multi_backups);
					// More than one filter group means the apps have different settings, so a
					// per-group list replaces the single settings view.
					if (bsd.groupedBackups.size() > 1) {
						// hide the single settings, and show the subgroups list
						if ((v = bsd.findViewById(R.id.single_backup)) != null) v.setVisibility(View.GONE);
						if ((v = bsd.findViewById(R.id.ll_app_default)) != null) v.setVisibility(View.GONE);						
						if (sub != null) {
							sub.setVisibility(View.VISIBLE);
							sub.setAdapter(new BackupsAdapter(bsd, bsd.groupedBackups));
							sub.setOnItemClickListener(bsd);
						}
					} else {
						// show the single settings, and hide the subgroups list
						if ((v = bsd.findViewById(R.id.single_backup)) != null) v.setVisibility(View.VISIBLE);
						if (sub != null) sub.setVisibility(View.GONE);
					}
					
					BackupSettingsDialog.showDialog(bsd);

					// Without a picker listener, a follow-up task for this instance is posted to
					// the main looper 10 ms after showing. With a listener, the app default switch
					// is hidden.
					if (bsd.pickerListener == null) {
						Handler h = new Handler(Looper.getMainLooper());
						h.postDelayed(new TaskDispatcher(15, this), 10);
					}
					else {
						// hide the app default switch
						if ((v = bsd.findViewById(R.id.s_app_default)) != null) v.setVisibility(View.GONE);
					}

					// On API 30 to 32 without storage access, this asks for access to the shared
					// obb folder, and to the data folder too when storage backup is on.
					if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT <= 32) {
						if (bsd.activity != null && !lib3c_root.hasStorageAccess()) {
							PermissionHelper.requestAccess(bsd.activity, R.string.grant_obb_access, "/storage/emulated/0/Android/obb");

							if (bsd.settings.includeStorage) {
								PermissionHelper.requestAccess(bsd.activity, R.string.grant_data_access, "/storage/emulated/0/Android/data");
							}
						}
					}
				} else {
					// This branch is reached only when the merged filters were enabled, batch mode
					// was off and a batch callback was set.
					bsd.startBackup(
							bsd.settings.includeApk,
							bsd.settings.apkVersion,
							bsd.settings.includeData,
							bsd.settings.dataVersion,
							bsd.settings.includeCache,
							bsd.settings.includeStorage,
							bsd.settings.storageLevel,
							bsd.settings.extraClassName,
							bsd.settings.sortIndex,
							bsd.settings.enabled, 0);
				}
				break;

			case 3:
				AppActionsDialog aad = (AppActionsDialog)target;
				Button link = aad.findViewById(R.id.button_link);
				// -1 hides the link button, 0 shows the link text, and any other value shows the
				// unlink text.
				if (aad.selectedIndex == -1) {
					if (link != null) link.setVisibility(View.GONE);
				}
				else {
					if (link != null) {
						link.setEnabled(true);
						if (aad.selectedIndex == 0) link.setText(R.string.button_link);
						else link.setText(R.string.button_unlink);
					}
				}

				// The button text depends on actionDone: odex when it is set, deodex otherwise.
				if ((link = aad.findViewById(R.id.button_odex)) != null) {
					link.setEnabled(true);
					if (aad.actionDone) link.setText(R.string.button_odex);
					else link.setText(R.string.button_deodex);
				}
				break;

			case 4:
				BackupController2 controller2 = (BackupController2) target;
				FileEntry[] backupFiles = (FileEntry[]) controller2.backupFiles;
				// With zero or one backup the controller proceeds directly; with more, a restore
				// task starts with foreground and background callbacks for the fragment.
				if (backupFiles == null || backupFiles.length <= 1) {
					controller2.proceed();
				}
				else {
					BackupRestoreCallback foreground, background;
					foreground = new BackupRestoreCallback((BackupFragment) controller2.fragment, 0);
					background = new BackupRestoreCallback((BackupFragment) controller2.fragment, 1);

					BackupRestoreTask task = new BackupRestoreTask(
							(BackupFragment) controller2.fragment,
							(ArrayList<AppInfo2>) controller2.apps,
							(BackupFragment) controller2.fragment,
							foreground,
							background
					);
					task.executeUI(new Void[0]);
				}
				break;

			// Reloads the app list with only the first flag set, after the notifications sent in
			// doInBackground.
			case 5:
				((BackupFragment)((BackupTaskHolder) target).value).loadApps(true, false, false, null);
				break;

			case 6:
				EasyAppsFragment fragment = (EasyAppsFragment)target;
				// Counts are written only while attached. The system count appears only with root,
				// and the bracketed update count only with root or pseudo root.
				if (!fragment.isDetached()) {
					if (lib3c_root.rootReady) {
                        TextView sda = fragment.rootView.findViewById(R.id.text_sys_app_to_backup_count);
                        sda.setText(fragment.sysAppsToBackup.size() + " (" + fragment.sysAppsToUpdate.size() + ")");
                    }
                    TextView da = fragment.rootView.findViewById(R.id.text_app_to_backup_count);
					if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
                        da.setText(fragment.appsToBackup.size() + " (" + fragment.appsToUpdate.size() + ")");
                    } else {
						da.setText("" + fragment.appsToBackup.size());
					}
				}
				break;

			case 7:
				// If the file still exists, the delete failed and a toast says so; success shows
				// no message.
				File f = new File((String) ((ScriptController)target).holder);
				if (f.exists()) {
					ToastUtils.show((Context) ((ScriptController)target).context, R.string.text_op_failed);
				}
				break;

			case 8:
				break;

			default:
				// send data to calling activity
				Intent ret = new Intent();
				manage_tags_dialog tagsDialog = (manage_tags_dialog)target;
				ret.putExtra("apps", tagsDialog.appPackages);
				ret.putExtra("tags", tagsDialog.tags);
				tagsDialog.setResult(Activity.RESULT_OK, ret);
				tagsDialog.finish();
				break;
		}
	}

	/**
	 * Only type 6 uses progress: stage 1 refreshes backup counts and stage 2 refreshes restore
	 * counts, both only while attached. Other types pass progress straight to the superclass.
	 */
	@Override
	public void onProgressUpdate(Object[] progress) {
		switch (taskType) {
			case 6:
				Integer[] prog = (Integer[]) progress;
				super.onProgressUpdate(prog);
				EasyAppsFragment fragment = (EasyAppsFragment)target;
				if (!fragment.isDetached()) {
					switch (prog[0]) {
						case 1:
							fragment.updateCounts();
							break;
						case 2:
							fragment.updateRestoreCounts();
							break;
					}
				}
				break;
			default:
				super.onProgressUpdate(progress);
				break;
		}
	}
};
