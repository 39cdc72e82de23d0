/*
 * Runs one of several loading jobs off the UI thread and then applies the result on the UI thread,
 * chosen by the taskType each constructor fixes. The jobs are: list-row info, icons, boot apps,
 * backups, the boot service, the navigation list, the shortcut picker, the favorites and networks
 * menus, and permission filtering. The three fields args, owner and data mean different things for
 * each type: owner receives the result, while args and data carry inputs and outputs from
 * doInBackground to onProgressUpdate and onPostExecute. Types 0 and 2 take the item and row view
 * from the execute parameters and publish progress several times, so a row can redraw as each
 * piece of info arrives. These fields are written on the worker thread and read later on the UI
 * thread through the task's own callbacks.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

public final class LoadTask extends BackgroundTask {
	/**
	 * Fixed at construction and switched on in every callback. Values 0 and 2 come only through
	 * the adapter constructor's type argument. Any value that no case matches falls to the default
	 * branch, which casts owner to ListenerOff.
	 */
	public final int taskType;
	/**
	 * Holds the activity, context, image view, intent, backup argument or filter result list,
	 * depending on the type. Types 0 and 2 overwrite it with the row View taken from params[1].
	 */
	public Object args;
	/**
	 * The object that receives the result; it is never reassigned after construction.
	 */
	public final Object owner;
	/**
	 * The input or output slot: the AppInfo2 for types 0 to 2, the FileEntry[] for type 4, a
	 * holder for types 8 and 9, and the filter for types 10 and 11.
	 */
	public Object data;

	// constructor for networks menu
	public LoadTask(Activity activity, ItemPickListener listener) {
		// Type 9 starts with an empty NamesHolder; doInBackground fills it from the store and
		// onPostExecute shows it in a dialog.
		taskType = 9;
		this.args = activity;
		this.owner = listener;
		data = new NamesHolder(4);
	}

	// constructor for favorites menu
	public LoadTask(Activity activity, ItemPickListener listener, byte flag) {
		// Type 8 fills the FavsHolder with the favorite names and paths in the background, then
		// shows them as a dialog.
		taskType = 8;
		this.args = activity;
		this.owner = listener;
		data = new FavsHolder();
	}

	// set navigation list when activity creates
	public LoadTask(Context contextWrapper, WeakReference<BaseActivity2> activityRef, ExpandableListView listView) {
		super();
		// Type 6 keeps the context in data for the theme work and reaches the activity only
		// through the weak reference. That is why onPostExecute checks the activity for null and
		// finishing before it builds the adapter.
		taskType = 6;
		this.owner = listView;
		this.data = contextWrapper;
		this.args = activityRef;
	}

	// constructor for the list adapters' row loaders
	public LoadTask(BaseAdapter listView, int type) {
		super();
		// Used for types 0 and 2. Data and args stay null here, so execute must receive the
		// AppInfo2 first and the row View second.
		taskType = type;
		this.owner = listView;
	}

	// constructor for loading the boot app list
	public LoadTask(AppEventsFragment fragment, Context context) {
		// Type 3 fills this fresh list in the background and hands it to a ProcessListAdapter in
		// onPostExecute.
		taskType = 3;
		this.owner = fragment;
		this.args = context;
		data = new ArrayList<EventAppEntry>();
	}

	// get image for a view
	public LoadTask(AppListAdapter listView, AppInfo2 item, AppCompatImageView imageView) {
		super();
		// Type 1 loads the item's icon from the adapter's database, then sets it on the given
		// image view.
		taskType = 1;
		this.owner = listView;
		this.data = item;
		this.args = imageView;
	}

	// constructor for filter
	public LoadTask(PermissionListAdapter listView) {
		taskType = 10;
		this.owner = listView;
		WeakReference<AppFilter> fragmentRef = listView.fragmentRef;
		// The filter is read once, here, so a fragment that is already gone leaves data null. The
		// background step then only logs and sorts the empty result list.
		this.data = (AppFilter) fragmentRef.get();
		args = new ArrayList<StringListHolder>();
	}

	// constructor for filter
	public LoadTask(ListenerOff listView) {
		taskType = 11;
		this.owner = listView;
		// Same pattern as type 10, but the groups are filtered against the filter's app entries
		// instead.
		this.data = (AppFilter) listView.activityRef.get();
		args = new ArrayList<SwitchTag>();
	}

	// get a list of backups
	public LoadTask(String message, ResultHandler handler) {
		super();
		// Type 4 passes the message string to listBackups and reports the files to the handler.
		taskType = 4;
		this.args = message;
		this.owner = handler;
	}

	// constructor for boot service
	public LoadTask(lib3c_boot_service boot, BootRequirement runnable, Context context) {
		super(-1);
		// Type 5 spreads one BootRequirement over three phases: preBoot on the UI thread,
		// backgroundBoot on the worker and postBoot on the UI thread. The boot service is stopped
		// after the last phase.
		taskType = 5;
		this.owner = boot;
		this.data = runnable;
		this.args = context;
	}

	// constructor for popup menu for shortcuts
	public LoadTask(lib3c_shortcut_create shortcuts, Intent intent) {
		super();
		// Type 7 loads the shortcuts and theme in the background and builds the whole picker
		// layout in onPostExecute.
		taskType = 7;
		this.owner = shortcuts;
		args = intent;
	}

	@Override
	public void onPreExecute() {
		// Only type 5 skips the base onPreExecute; preBoot must finish before backgroundBoot
		// starts.
		if (taskType == 5) {
			((BootRequirement) data).preBoot((Context) args);
		}
		else {
			super.onPreExecute();
		}
	}

	@Override
	public final Object doInBackground(Object[] params) {
		switch (taskType) {
			case 0: {
				// Lowest priority, so many row loaders running at once yield to the UI thread.
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

				ListController adapter = (ListController) owner;
				WeakReference<AppListFragment> fragmentRef = adapter.activityRef;
				AppListFragment fragment = fragmentRef.get();
				// Returning before params are read leaves data null, which the data != null test
				// in onPostExecute relies on.
				if (fragment == null) {
					return null;
				}

				data = (AppInfo2) params[0];
				args = (View) params[1];
				if (data == null) return null;

				// tag content was already processed, use it instead
				if (((AppInfo2) data).processed) {
					publishProgress();
					synchronized (adapter.pendingTasks) {
						// Locked on the same pendingTasks object as the end of this case, because
						// other loaders and the adapter share it.
						adapter.pendingTasks.remove((View) args);
					}
					break;
				}

				// check cancellation
				if (isCancelled() || fragment.getSafeContext() == null) {
					// Each cancellation exit leaves processed false, so a later task for the same
					// item redoes the work.
					break;
				}

				// set the system app
				((AppInfo2) data).systemApp = PackageUtils.isSystemPath(((AppInfo2) data).appInfo);

				// set has splits
				((AppInfo2) data).hasSplits = ((AppInfo2) data).appInfo != null &&
				                               (
				                                       (((AppInfo2) data).appInfo.splitPublicSourceDirs != null && ((AppInfo2) data).appInfo.splitPublicSourceDirs.length != 0) ||
				                                       (((AppInfo2) data).appInfo.splitSourceDirs != null && ((AppInfo2) data).appInfo.splitSourceDirs.length != 0)
				                               );

				// check if hidden app
				((AppInfo2) data).hidden = PackageUtils.isHiddenApp(((AppInfo2) data).appInfo);

				// check cancellation
				if (isCancelled()) {
					break;
				}

				// fill backup info
				AppListFragment.fillBackupInfo(fragment, fragment, (AppInfo2) data);

				// check cancellation
				if (isCancelled()) {
					break;
				}

				// publish progress to allow UI info to be refreshed
				publishProgress();

				// load app size if needed
				boolean addAsPending2 = ListController.loadAppSizes((ListController) owner, fragment, (AppInfo2) data, false);
				// A true result from loadAppSizes means the size is still pending, so the item is
				// queued on the fragment for later.
				if (addAsPending2) {
					fragment.pendingItems.add((AppInfo2) data);
				}

				// check cancellation
				if (isCancelled()) {
					break;
				}

				// publish progress to allow UI info to be refreshed
				publishProgress();

				// cache the icon unless cancelled
				if (!isCancelled()) {
					((AppInfo2) data).iconDrawable = fragment.appDatabase.getIconFor(((AppInfo2) data).appInfo);
				}

				// mark as processed
				((AppInfo2) data).processed = true;
				// Locked on the same object as the shortcut exit, so the row view is no longer
				// marked as having a loader.
				synchronized (((ListController) owner).pendingTasks) {
					((ListController) owner).pendingTasks.remove((View) args);
				}
				break;
			}
			case 1: {
				AppInfoDatabase database = ((AppListAdapter) owner).database;
				// With no database, the icon stays as it was, and onPostExecute sets it anyway; a
				// null drawable clears the image view.
				if (database != null) {
					((AppInfo2) data).iconDrawable = database.loadIcon(((AppInfo2) data).appInfo.packageName, PackageUtils.getApkPath(((AppInfo2) data).appInfo));
				}
				break;
			}
			case 2: {
				WeakReference<BackupFragment> fragmentRef = ((PackageAdapter) owner).activityRef;
				BackupFragment fragment = fragmentRef.get();
				if (fragment == null) {
					return null;
				}

				data = (AppInfo2) params[0];
				args = (View) params[1];
				if (data == null) {
					// A null item skips the progress updates, but onPostExecute still refreshes
					// the whole adapter.
					break;
				}

				// Locking on the item means two tasks for the same item, such as one per recycled
				// row, never process it together. The second one sees processed and only
				// republishes.
				synchronized (((AppInfo2) data)) {
					// already processed, only refresh the UI
					if (((AppInfo2) data).processed) {
						publishProgress();
						break;
					}
					// check cancellation
					if (isCancelled()) {
						break;
					}

					// get the label
					if (((AppInfo2) data).label == null) {
						BackupFragment.resolveAppInfo(fragment, ((AppInfo2) data));
					}

					// Built only while empty, so repeated runs do not append twice. It holds one
					// Boolean per folder path, in order. A folder counts as protected when any
					// child name has a ".protected" entry under it; for example, children a and b
					// where b/.protected exists give true and set anyProtected.
					if (((AppInfo2) data).protectedFlags.size() == 0) {
						for (String folder : (ArrayList<String>) ((AppInfo2) data).folderPaths) {
							FileBase directory = FileFactory.get(folder);
							boolean hasProtected = false;
							String[] children = directory.listNames();
							for (String l : children) {
								if (FileUtils.getChild(folder, l + "/.protected").exists()) {
									hasProtected = true;
									break;
								}
							}
							((AppInfo2) data).protectedFlags.add(Boolean.valueOf(hasProtected));
							if (hasProtected) {
								((AppInfo2) data).anyProtected = true;
							}
						}
					}

					// update icon, size and app properties
					publishProgress();

					// check cancellation
					if (isCancelled()) {
						break;
					}

					// Each lookup runs only while its field still holds the unloaded value: a null
					// sourcePath or a zero backupVersion.
					if (((AppInfo2) data).sourcePath == null) {
						PackageAdapter.loadInstalledVersion((PackageAdapter) owner, fragment, (AppInfo2) data);
					}
					if (((AppInfo2) data).backupVersion == 0) {
						PackageAdapter.loadBackupInfo((PackageAdapter) owner, fragment, (AppInfo2) data);
					}

					// number of backup files
					if (((AppInfo2) data).backupFileCount == 0) {
						BackupCatalog dataXmlHelper = ((PackageAdapter) owner).dataHelper;
						if (fragment.getSafeContext() != null) {
							FileEntry[] files = dataXmlHelper.listBackups(((AppInfo2) data).packageName, false);
							if (files == null || files.length == 0) {
								((AppInfo2) data).backupFileCount = 0;
							}
							else {
								((AppInfo2) data).backupFileCount = files.length;
							}
						}
					}

					publishProgress();

					// check cancellation
					if (isCancelled()) {
						break;
					}

					// get the icon
					PackageInfo pkgInfo = ((AppInfo2) data).packageInfo;
					if (pkgInfo != null && pkgInfo.applicationInfo != null) {
						// Both source paths are pointed at the item's sourcePath before getApkPath
						// runs, so the icon is read from that file. Without package info, the
						// cache is asked by package name with a null path.
						pkgInfo.applicationInfo.sourceDir = pkgInfo.applicationInfo.publicSourceDir = ((AppInfo2) data).sourcePath;
						((AppInfo2) data).iconDrawable = fragment.db.getIconCached(pkgInfo.applicationInfo.packageName, PackageUtils.getApkPath(pkgInfo.applicationInfo));
					}
					else {
						((AppInfo2) data).iconDrawable = fragment.db.getIconCached(((AppInfo2) data).packageName, null);
					}

					publishProgress();

					// check cancellation
					if (isCancelled()) {
						break;
					}

					// application info
					if (((AppInfo2)data).appInfo == null) {
						// get package info
						((AppInfo2) data).appInfo = PackageUtils.getAppInfo(((PackageAdapter) owner).activity, ((AppInfo2) data).packageName);

						// check if hidden app
						if (((AppInfo2)data).appInfo != null) {
							((AppInfo2) data).hidden = PackageUtils.isHiddenApp(((AppInfo2)data).appInfo);
						}

						// check for split APKs next to the source
						if (!((AppInfo2) data).hasSplits && ((AppInfo2) data).sourcePath != null) {
							// Do a dummy listing to check
							FileBase source = FileFactory.get(((AppInfo2) data).sourcePath);
							FileEntry[] files = source.getParentEntry().listFiles(null);
							String[] list;
							if (files != null) {
								ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
								for (FileEntry file : files) {
									if (file.getName().toLowerCase().endsWith(".apk")) {
										fileList.add(file);
									}
								}
								list = new String[fileList.size()];
								for (int i = 0; i < list.length; i++) {
									list[i] = fileList.get(i).getName();
								}
							}
							else {
								list = new String[0];
							}
							((AppInfo2) data).hasSplits = list.length > 1;
						}
					}

					publishProgress();

					// mark as processed
					((AppInfo2) data).processed = true;
				}
				break;
			}
			case 3: {
				AppEventsFragment fragment = (AppEventsFragment) owner;
				
				Context context = (Context) args;
				// The settings database is opened for this run only and closed once the boot lists
				// have been read.
				SettingsDatabase db = new SettingsDatabase(context, new CacheConfig(19));
				
				// first get a list of components to disable at boot
				Cursor apps = db.getDB().query("boot_apps", null, null, null, null, null, null);
				ArrayList<String> bootComponents = new ArrayList<String>();
				if (apps != null) {
					if (apps.moveToFirst()) {
						do {
							String cls = apps.getString(apps.getColumnIndex("class"));
							String pkg = apps.getString(apps.getColumnIndex("package"));
							if (cls != null) {
								// Each boot_apps row becomes "package" when the class column is
								// null, or "package:class" otherwise.
								pkg = pkg + ":" + cls;
							}
							bootComponents.add(pkg);
						} while (apps.moveToNext());
					}
					apps.close();
				}
				
				ArrayList<String> frontApps = db.getFrontBootApps();
				db.getBackgroundBootApps();
				
				db.close();
				
				// build app list
				int count = bootComponents.size();
				for (int i=0; i<count; i++) {
					String app = bootComponents.get(i);
					int pos = app.indexOf(':');
					String pkg = app;
					if (pos != -1) {
						// Only the part before the first colon is kept. Two rows for the same
						// package therefore give two entries with the same key.
						pkg = app.substring(0, pos);
					}
					EventAppEntry item = new EventAppEntry();
					item.packageName = item.key = pkg;
					item.appInfo = PackageUtils.getAppInfo(context, item.packageName);
					// Packages that have no application info are left out of the list.
					if (item.appInfo != null) {
						if (frontApps.contains(pkg)) {
							item.frontBoot = true;
						}
						item.vendor = PackageUtils.isVendorApp(item.appInfo);
						item.disabled = PackageUtils.isComponentDisabled(fragment.getSafeContext(), item.packageName, null);
						item.visible = true;
						item.label = fragment.database.getAppName(item.appInfo);
						((ArrayList<EventAppEntry>) data).add(item);
					}
				}
				
				// notify the fragment
				fragment.unregisterTask(this);
				break;
			}
			case 4: {
				BackupCatalog catalog = new BackupCatalog();
				// The result may be null; onPostExecute treats null and empty alike when it
				// reports success.
				data = catalog.listBackups((String) args, true);
				break;
			}
			case 5: {
				((BootRequirement) data).backgroundBoot((Context) args);
				break;
			}
			case 6: {
				// the shortcuts the list is made of, loaded first as the start-up thread does (it may
				// not have run yet on a process's first launch)
				ThemeUtils.init((Context) data, false);
				// preload themes
				ThemeUtils.applyThemeTo((Context) data, false);
				break;
			}
			case 7: {
				lib3c_shortcut_create shortcuts = (lib3c_shortcut_create) owner;
				// the shortcuts, loaded first as in case 6
				ThemeUtils.init(shortcuts, false);

				// preload themes
				ThemeUtils.applyThemeTo(shortcuts, false);
				// With allowExternal, the list is the ThemeUtils.shortcuts filled by init above;
				// otherwise it is the picker's own static list.
				data = shortcuts.allowExternal ? ThemeUtils.shortcuts : lib3c_shortcut_create.getShortcuts();

				// Set icon theme
				if (shortcuts.applyTheme) {
					// A themed picker reads its own "shortcut.icon.theme" pref and falls back to
					// the global icon theme; an unthemed picker uses the global theme directly.
					shortcuts.iconTheme = Prefs.getStringPref(Prefs.getIconTheme(), "shortcut.icon.theme");
				}
				else {
					shortcuts.iconTheme = Prefs.getIconTheme();
				}
				break;
			}
			case 8: {
				FavoriteStore favoriteStore = new FavoriteStore((Activity) args, 0);
				FavsHolder favs = (FavsHolder) data;
				favs.favNames = favoriteStore.getFavNames();
				favs.favPaths = favoriteStore.getFavPaths();
				// The store is closed once the names and paths have been copied into the holder.
				favoriteStore.close();
				break;
			}
			case 9: {
				FavoriteStore favoriteStore = new FavoriteStore((Activity) args, 1);
				NamesHolder magisk = (NamesHolder) data;
				TreeMap<String, String> entries = (TreeMap<String, String>) favoriteStore.entries;
				// An empty map is filled by loadNets first. Reading the keys of a TreeMap gives
				// the names in sorted order.
				if (entries.size() == 0) {
					favoriteStore.loadNets(null);
				}
				magisk.extra = entries.keySet().toArray(new String[0]);
				magisk.owner = favoriteStore.getNetFolders();
				favoriteStore.close();
				break;
			}
			// filter permissions list
			case 10: {
				ArrayList<StringListHolder> secondaryList = (ArrayList<StringListHolder>) args;
				PermissionListAdapter secondaryAdapter = (PermissionListAdapter) owner;
				ArrayList<SwitchTag> primaryList = secondaryAdapter.groups;
				AppFilter mFragment = (AppFilter) data;
				if (mFragment != null) {
					ArrayList<StringListHolder> sourceList = secondaryAdapter.allApps;
					int primarySize = primaryList.size();
					// Cost is groups × entries × keys. Each group is added to the items of every
					// non-excluded entry that has a key equal to the group's permission. For
					// example, an entry with keys {"A","B"} and groups for A and C gains only
					// group A and is shown.
					for (int i = 0; i < primarySize; ++i) {
						SwitchTag item = primaryList.get(i);
						int sourceSize = sourceList.size();
						for (int j = 0; j < sourceSize; ++j) {
							StringListHolder perm = sourceList.get(j);

							// skip excluded entries
							if (mFragment.isExcluded(perm)) {
								continue;
							}

							// associate the item when one of the keys matches it
							String[] keys = perm.keys;
							ArrayList<SwitchTag> apps = perm.items;
							if (keys != null) {
								for (int k = 0, keysLength = keys.length; k < keysLength; ++k) {
									String permPkg = keys[k];
									if (permPkg.equals(item.permission)) {
										// The items lists live on the adapter's allApps entries
										// and persist across runs, so this check keeps a group
										// from being added twice.
										if (!apps.contains(item)) {
											apps.add(item);
										}
										break;
									}
								}
							}

							// keep entries that have associated items
							if (!secondaryList.contains(perm) && apps.size() != 0) {
								secondaryList.add(perm);
							}
						}
					}
					Log.w("3c.app.am", "Assigning new list with " + secondaryList.size() + " elements");
					mFragment.refreshResults(this);
				}
				else {
					Log.w("3c.app.am", "No fragment, can't refilter apps list");
				}
				// The sort runs after refreshResults, and also when there is no filter, in which
				// case the list is empty.
				Collections.sort(secondaryList, new IntComparator(14));
				break;
			}
			// filter apps listener list
			default: {
				ArrayList<SwitchTag> secondaryList = (ArrayList<SwitchTag>) args;
				ListenerOff mAdapter = (ListenerOff) owner;
				ArrayList<SwitchTag> primaryList = mAdapter.groups;
				AppFilter mFragment = (AppFilter) data;
				if (mFragment != null) {
					ArrayList<StringListHolder> sourceList = mFragment.appEntries;
					for (int i = 0, primaryListSize = primaryList.size(); i < primaryListSize; ++i) {
						// Each group is cloned with a fresh apps list, so the adapter's own groups
						// are never changed by filtering. A clone is kept only when at least one
						// non-excluded app matches its permission. Group order is kept and no sort
						// is applied.
						SwitchTag item = (SwitchTag) primaryList.get(i).clone();
						item.apps = new ArrayList<StringListHolder>();
						for (int j = 0, sourceListSize = sourceList.size(); j < sourceListSize; ++j) {
							StringListHolder app = sourceList.get(j);
							if (mFragment.isExcluded(app)) {
								continue;
							}
							String[] keys = app.keys;
							if (keys != null) {
								for (int k = 0, keysLength = keys.length; k < keysLength; ++k) {
									String permPkg = keys[k];
									if (permPkg.equals(item.permission)) {
										item.apps.add(app);
										break;
									}
								}
							}
						}
						if (item.apps.size() != 0) {
							secondaryList.add(item);
						}
					}
					mFragment.refreshResults(this);
				}
				break;
			}
		}

		return null;
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		switch (taskType) {
			case 0: {
				Object tag = ((View)args).getTag();
				// The row may have been recycled for another item, so it is rebound only while its
				// tag is still this item.
				if (tag == data) {
					((ListController)owner).bindView((View)args, (AppInfo2)data);
				}
				super.onProgressUpdate(values);
				break;
			}
			case 2: {
				// Type 2 also stops redrawing once cancelled.
				if (!isCancelled() && ((View)args).getTag() == data) {
					((PackageAdapter)owner).bindView((View)args, (AppInfo2)data);
				}
				super.onProgressUpdate(values);
				break;
			}
			default: {
				super.onProgressUpdate(values);
				break;
			}
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		switch (taskType) {
			case 0: {
				// A null data means the background step returned early. The icon is set only when
				// it loaded and the row still shows this item.
				if (data != null && ((AppInfo2) data).iconDrawable != null && ((View) args).getTag() == data) {
					View row = (View)args;
					((AppCompatImageView) row.findViewById(R.id.img)).setImageDrawable(((AppInfo2)data).iconDrawable);
				}
				break;
			}
			case 1: {
				((AppCompatImageView) args).setImageDrawable(((AppInfo2) data).iconDrawable);
				break;
			}
			case 2: {
				((PackageAdapter) owner).notifyDataSetChanged();
				break;
			}
			case 3: {
				AppEventsFragment fragment = (AppEventsFragment) owner;
				// Nothing is shown once the task is cancelled or the fragment has lost its
				// activity.
				if (isCancelled() || fragment.isActivityFinishing() || fragment.getActivity() == null) {
					break;
				}
				ListView listView = (ListView) fragment.rootView.findViewById(R.id.user_apps_table);

				// save list position
				Bundle bundle = ThemeUtils.saveListState(listView);

				listView.setAdapter(new ProcessListAdapter(fragment, (ArrayList<EventAppEntry>) data));

				// Restore list position
				ThemeUtils.restoreListState(listView, bundle);

				// hack to "map" the list view to the container
				Adapter adapter = listView.getAdapter();
				int totalHeight = 0;
				// Height is the measured height of at most the first 3 rows, plus 1 each, plus the
				// divider height times (count - 1). For example, 5 rows of 48 with a divider of 2
				// give 3 × 49 + 4 × 2 = 155. An empty list gives 0, and the height is then left to
				// WRAP_CONTENT.
				for (int i = 0, count = adapter.getCount(); i<3 && i < count; ++i) {
					View listItem = adapter.getView(i, null, listView);
					listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					totalHeight += listItem.getMeasuredHeight()+1;
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				if (totalHeight != 0) {
					params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
				}
				else {
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				// end of hack

				listView.setLayoutParams(params);
				listView.requestLayout();

				// Row clicks and the add button are both handled by the fragment.
				listView.setOnItemClickListener(fragment);
				listView.requestLayout();

				// also setup add button
				fragment.rootView.findViewById(R.id.add_user_apps_table).setOnClickListener(fragment);
				break;
			}
			case 4: {
				ResultHandler handler = (ResultHandler) owner;
				FileEntry[] files = (FileEntry[]) data;
				// Success is true only for a non-null, non-empty file array.
				handler.onResult(files, files != null && files.length != 0);
				break;
			}
			case 5: {
				((BootRequirement) data).postBoot((Context) args);
				((lib3c_boot_service)owner).stopSelf();
				break;
			}
			case 6: {
				ExpandableListView listView = (ExpandableListView) owner;
				// When no shortcuts were loaded, the navigation list is left without an adapter.
				if (ThemeUtils.shortcuts.length != 0) {
					WeakReference<BaseActivity2> activityRef = (WeakReference<BaseActivity2>) args;
					BaseActivity2 activity = activityRef.get();
					if (activity != null && !activity.isFinishing()) {
						// The icon type is -1 in root mode. Otherwise, legacy icons give 3 with
						// new icons, 1 with light icons, or 0; non-legacy icons give 4 with new
						// icons or 2.
						NavigationBarAdapter navAdapter = new NavigationBarAdapter(activity,
								(ExpandableListView) owner, ThemeUtils.shortcuts, -1, false, true, Prefs.isRootMode(lib3c_root.getAppContext()) ? -1 : (Prefs.usesLegacyIcons() ?
								(Prefs.usesNewIcons() ? 3 : (Prefs.usesLightIcons() ? 1 : 0)) : (Prefs.usesNewIcons() ? 4 : 2)), Prefs.getIconTheme());
						navAdapter.headerClickEnabled = true;
						listView.setAdapter(navAdapter);
						NavBarItem[] items = navAdapter.groups;
						for (int i = 0, length = items.length; i < length; i++) {
							// Groups are expanded by index, which matches the adapter's group
							// order.
							if (items[i].expandedByDefault) {
								listView.expandGroup(i);
							}
						}

						// show home and home-as-up
						androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
						if (actionBar != null) {
							actionBar.setDisplayOptions(6, 6);
						}

						// set position from the pref
						int pos = Prefs.getIntPref(0, "PREFS.NAV.BAR.ITEM.POSITIONS");
						listView.setItemChecked(pos & 0xFFFF, true);
						listView.setSelectionFromTop(pos >> 16, 0);
					}
				}
				break;
			}
			case 7: {
				Intent intent = (Intent) args;
				lib3c_shortcut_create shortcuts = (lib3c_shortcut_create) owner;
				Context context = shortcuts.getApplicationContext();

				LinearLayout layout = new LinearLayout(shortcuts);
				layout.setId(R.id.layoutMainNoAds);
				layout.setOrientation(LinearLayout.VERTICAL);

				shortcuts.shortcutList = new lib3c_expandable_list_view(shortcuts);

				if (shortcuts.applyTheme) {
					layout.addView(shortcuts.shortcutList, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
				else {
					layout.addView(shortcuts.shortcutList);
				}

				// allow to remove shortcuts we created ourselves
				boolean pinHome = shortcuts.getIntent().getBooleanExtra("pin_home", false);

				LinearLayout horiz = new LinearLayout(shortcuts);
				horiz.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(horiz);
				// The same params object sizes the button row and the Remove button.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = 5;
				layoutParams.rightMargin = 5;
				horiz.setLayoutParams(layoutParams);

				if (pinHome && shortcuts.launchIntent != null) {
					lib3c_button removeButton = new lib3c_button(shortcuts);
					removeButton.setText(R.string.remove);
					removeButton.setOnClickListener(new ClickDispatcher(5, this));
					layout.addView(removeButton);
					removeButton.setLayoutParams(layoutParams);
				}

				// theme dropdown
				if (shortcuts.applyTheme) {
					lib3c_drop_down themes = new lib3c_drop_down(shortcuts);
					if (shortcuts.notifShortcut) {
						themes.setEntries(R.array.notif_shortcut_theme_entries);
					}
					else {
						themes.setEntries(R.array.shortcut_theme_entries);
					}

					// With the theme dropdown, the icon type and the dropdown's selection both
					// start at entry 2, so they match.
					shortcuts.iconType = 2;
					themes.setSelected(2);
					themes.setOnItemSelectedListener(shortcuts);
					horiz.addView(themes, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

					// preview dropdown icon
					shortcuts.iconPreview = new AppCompatImageView(shortcuts);
					shortcuts.iconPreview.setImageDrawable(DrawableFactory.getTintedDrawable(context,
							Prefs.usesLightIcons() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit, shortcuts.iconTheme));
					shortcuts.iconPreview.setVisibility(View.GONE);
					shortcuts.iconPreview.setOnClickListener(shortcuts);
					horiz.addView(shortcuts.iconPreview, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
				else if (Prefs.usesLegacyIcons()) {
					shortcuts.iconType = Prefs.usesLightIcons() ? 1 : 0;
				}
				else if (!shortcuts.notifShortcut && Prefs.usesNewIcons()) {
					shortcuts.iconType = 4;
				}
				else {
					shortcuts.iconType = 2;
				}

				int title = -1;
				if (intent != null) {
					title = intent.getIntExtra("title", -1);
				}
				// A positive title extra is used as a string resource id; otherwise the default
				// title is shown.
				if (title > 0) {
					shortcuts.setTitle(title);
				}
				else {
					shortcuts.setTitle(R.string.text_select_shortcut);
				}

				// selected shortcut id
				if (intent != null) {
					shortcuts.sortMode = intent.getIntExtra("ccc71.shortcut.ID", -1);
				}
				else {
					shortcuts.sortMode = -1;
				}

				// the launch intent overrides it
				if (shortcuts.launchIntent != null) {
					shortcuts.sortMode = shortcuts.launchIntent.getIntExtra("ccc71.shortcut.ID", shortcuts.sortMode);
				}

				NavigationBarAdapter navAdapter = new NavigationBarAdapter(shortcuts, null, (NavBarItem[]) data,
						shortcuts.sortMode, !shortcuts.noInput, false, shortcuts.iconType, shortcuts.iconTheme);
				shortcuts.shortcutList.setAdapter(navAdapter);
				// Every group is expanded, so positions count child rows in a fully open list.
				for (int i = 0, length = navAdapter.groups.length; i < length; i++) {
					shortcuts.shortcutList.expandGroup(i);
				}

				// set layout
				shortcuts.setContentView(layout);
				ThemeUtils.applyWindowInsets(shortcuts, "setContentView");

				// find the position of the selected shortcut, skipping hidden items
				int index = 0;
				int found = 0;
				int skip = 0;
				NavBarItem[] items = (NavBarItem[]) data;
				for (NavBarItem item : items) {
					if (!shortcuts.noInput || (item.flags & 1) == 0) {
						if (item.id == shortcuts.sortMode) {
							found = index - skip;
							break;
						}
					}
					else {
						skip++;
					}
					index++;
				}

				// set the default selection
				shortcuts.shortcutList.setSelection(found);
				shortcuts.shortcutList.smoothScrollToPosition(found);

				// Set the onClick listener for each shortcuts item
				shortcuts.shortcutList.setOnGroupClickListener(shortcuts);
				shortcuts.shortcutList.setOnChildClickListener(shortcuts);

				// The listener is registered on the finished layout's tree observer, so it runs
				// once the content view is laid out.
				layout.getViewTreeObserver().addOnGlobalLayoutListener(new ShortcutLayoutListener(this));
				break;
			}
			// show favorites menu
			case 8: {
				Activity activity = (Activity) args;
				DialogBuilder builder = new DialogBuilder(activity);
				builder.setCancelable(true);
				builder.setTitle(R.string.text_favs);
				FavsAdapter favsAdapter = new FavsAdapter(activity, (FavsHolder) data);
				ItemPickListener mMenuRunnable = (ItemPickListener) owner;
				// The click listener gets this task, the adapter and the caller's
				// ItemPickListener, so a picked favorite reaches the caller.
				builder.setAdapter(favsAdapter, new DialogClickListener(this, favsAdapter, mMenuRunnable));
				builder.show();
				break;
			}
			// show networks menu
			case 9: {
				Activity activity = (Activity) args;
				DialogBuilder builder = new DialogBuilder(activity);
				builder.setCancelable(true);
				NetAdapter adapter = new NetAdapter(activity, (NamesHolder) data);
				ItemPickListener mMenuRunnable = (ItemPickListener) owner;
				builder.setAdapter(adapter, new DialogClickListener(4, this, mMenuRunnable));
				builder.setTitle(R.string.text_net);

				ListView listView = builder.showDialog(false, null).getListView();
				if (listView != null) {
					// The dialog's list view lets its descendants take focus after itself, so the
					// controls inside its rows can be reached.
					listView.setSelected(true);
					listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

					ArrayList<View> views = new ArrayList<View>();
					views.add(listView.findViewById(R.id.menu_new));
					views.add(listView.findViewById(R.id.dd_sds));
					views.add(listView);
					listView.addFocusables(views, View.FOCUS_RIGHT, View.FOCUSABLES_ALL);
					listView.requestLayout();
				}
				break;
			}
			// load filter permissions list
			case 10: {
				PermissionListAdapter adapter = (PermissionListAdapter) owner;
				// The filtered list replaces the shown list, and the adapter is invalidated so
				// every row is rebuilt.
				adapter.shownApps = (ArrayList<StringListHolder>) args;
				adapter.notifyDataSetInvalidated();
				break;
			}
			// load filter apps listener list
			default: {
				ListenerOff adapter = (ListenerOff) owner;
				// The filtered clones replace the visible groups, and the adapter is notified to
				// redraw.
				adapter.visibleGroups = (ArrayList<SwitchTag>) args;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
