/*
 * Loads per-app state in the background and then shows it in an app-actions dialog. doInBackground
 * fills the package info, asks a root command for the notification state, scans several Xposed
 * config lists for lock, crystallize, rotate, screen and full-screen entries, and reads the odex
 * and sync state. It writes results into its own flags and into fields of dialog. onPostExecute
 * reads those same values to pick which buttons are shown, enabled and labelled, so it must run
 * after doInBackground has finished.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import ccc71.am.R;

import lib3c.controls.xposed.lib3c_xposed_helper;
import lib3c.lib3c_root;

public final class AppStateLoader extends BackgroundTask {
	public final AppActionsDialog dialog;
	public final AppInfo2 appEntry;
	public final Activity activity;
	public final ProcessEntry request;
	public final boolean readOnly;
	public boolean notifsEnabled = false;
	public boolean screenEnabled = false;
	public boolean fullScreenEnabled = false;

	public AppStateLoader(AppActionsDialog backupDialog, AppInfo2 appInfo, Activity activity, ProcessEntry newRequest, boolean readOnly) {
		dialog = backupDialog;
		appEntry = appInfo;
		this.activity = activity;
		request = newRequest;
		this.readOnly = readOnly;
	}

	@Override
	public Object doInBackground(Object... voids) {
		// isVendor is false whenever the package info cannot be loaded; the same null case later
		// skips the odex and sync steps.
		appEntry.appInfo = AppUtils.getAppInfo(activity, appEntry.packageName);
		appEntry.isVendor = appEntry.appInfo != null && AppUtils.isVendorApp(appEntry.appInfo);
		appEntry.isPersistent = AppUtils.isPersistentApp(appEntry.appInfo);

		// get existence of notifications
		String line = request.packageName;
		boolean yes = false;
		// Without root the command is not run and notifications count as off.
		if (lib3c_root.rootReady) {
			String[] response = PackageAvailableNotifier.runCommand(activity, "is_notif " + line);
			if (response != null && response.length > 0) {
				String[] parts = AndroidUtils.splitString(response[0], ':');
				// The first response line must split into exactly two pieces; Boolean.valueOf then
				// yields true only for "true" in any case, so "com.x:true" enables and "com.x:yes"
				// does not.
				if (parts.length == 2)
					yes = Boolean.valueOf(parts[1]);
			}
		}
		notifsEnabled = yes;

		//get existence of lock
		line = request.packageName + ":";
		// The trailing colon keeps "com.x" from matching "com.x2:5". A bare "com.x" line sets
		// flags to 1 and ends the scan; "com.x:3" sets 3 and the scan goes on, so a later match
		// wins; a non-numeric suffix keeps the current flags.
		String[] pkgNames = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(activity, "at_locked_apps"));
		for (String pkg : pkgNames) {
			if (pkg.equals(request.packageName)) {
				dialog.packageFlags = 1;
				break;
			}
			else if (pkg.startsWith(line)) {
				String simple_number_format = pkg.substring(line.length());
				int flags = dialog.packageFlags;
				try {
					flags = Integer.parseInt(simple_number_format);
				} catch (NumberFormatException e) {
					// keep previous value
				}
				dialog.packageFlags = flags;
			}
		}

		//get existence of crystallization
		pkgNames = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(activity, "at_crystal_apps"));
		// Same line format as the lock list: a bare name gives level 1, "com.x:2" gives level 2.
		for (String pkg : pkgNames) {
			if (pkg.equals(request.packageName)) {
				dialog.crystalLevel = 1;
				break;
			}
			else if (pkg.startsWith(line)) {
				String a_crystal_level = pkg.substring(line.length());
				dialog.crystalLevel = Integer.parseInt(a_crystal_level);
			}
		}

		//get existence of rotation lock and rotate type
		pkgNames = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(activity, "at_rotate_apps"));
		// Only the "name:type" form counts here, and the first such line wins.
		for (String pkg : pkgNames) {
			if (pkg.startsWith(line)) {
				String rotate_type = pkg.substring(line.length());
				dialog.rotateType = Integer.parseInt(rotate_type);
				break;
			}
		}

		//get existence of screen unlock
		pkgNames = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(activity, "at_screen_apps"));
		// The screen and full-screen lists match on the exact package name only.
		for (String pkg : pkgNames) {
			if (pkg.equals(request.packageName)) {
				screenEnabled = true;
				break;
			}
		}

		//get existence of fixed full screen
		pkgNames = FileUtils.readLines(lib3c_xposed_helper.getXposedConfig(activity, "at_full_screen_apps"));
		for (String pkg : pkgNames) {
			if (pkg.equals(request.packageName)) {
				fullScreenEnabled = true;
				break;
			}
		}

		// With no package info, pendingFlag and selectedIndex keep whatever values the dialog
		// already had. Otherwise pendingFlag becomes true when no odex file exists at the path
		// derived from sourceDir.
		if (appEntry.appInfo == null)
			return null;

		// get ODex state
		dialog.pendingFlag = !FileFactory.get(AppUtils.getOdexPath(appEntry.appInfo.sourceDir)).exists();

		// get SYNC state
		dialog.selectedIndex = dialog.syncLock.getAutoUpdate(appEntry.appInfo.packageName);
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		// myself is true only when the dialog shows this app itself; then the notification buttons
		// are enabled but never made visible here.
		boolean myself = appEntry.appInfo != null && activity.getPackageName().compareTo(appEntry.packageName) == 0;

		// Update notifications
		if (!notifsEnabled) {
			View v = dialog.findViewById(R.id.button_disable_notifs);
			if (v != null)
				v.setVisibility(View.GONE);
			v = dialog.findViewById(R.id.button_enable_notifs);
			if (v != null) {
				if (!myself) v.setVisibility(View.VISIBLE);
				v.setEnabled(true);
			}
		}
		else {
			View v = dialog.findViewById(R.id.button_disable_notifs);
			if (v != null) {
				if (!myself) v.setVisibility(View.VISIBLE);
				v.setEnabled(true);
			}
			v = dialog.findViewById(R.id.button_enable_notifs);
			if (v != null)
				v.setVisibility(View.GONE);
		}

		// Enable rotate
		View v = dialog.findViewById(R.id.button_enable_rotate);
		// In read-only mode the rotate, locker and crystallize buttons are hidden but still
		// enabled; only rotate is explicitly made visible otherwise.
		if (v != null) {
			v.setEnabled(true);
			if (readOnly)
				v.setVisibility(View.GONE);
			else
				v.setVisibility(View.VISIBLE);
		}
		v = dialog.findViewById(R.id.button_enable_locker);
		if (v != null) {
			v.setEnabled(true);
			if (readOnly)
				v.setVisibility(View.GONE);
		}
		v = dialog.findViewById(R.id.button_crystallize);
		if (v != null) {
			v.setEnabled(true);
			if (readOnly)
				v.setVisibility(View.GONE);
		}
		dialog.updateCrystalIcon(dialog.crystalLevel);

		// Update screen unlock
		if (screenEnabled) {
			// Each toggle pair shows the button that reverses the current state and hides the
			// other, e.g. screenEnabled true shows disable and hides enable; read-only then hides
			// the shown one too.
			v = dialog.findViewById(R.id.button_enable_screen);
			if (v != null)
				v.setVisibility(View.GONE);
			v = dialog.findViewById(R.id.button_disable_screen);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
				v.setEnabled(true);
				if (readOnly)
					v.setVisibility(View.GONE);
			}
		}
		else {
			v = dialog.findViewById(R.id.button_enable_screen);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
				v.setEnabled(true);
				if (readOnly)
					v.setVisibility(View.GONE);
			}
			v = dialog.findViewById(R.id.button_disable_screen);
			if (v != null)
				v.setVisibility(View.GONE);
		}

		// Update fixed full screen
		if (fullScreenEnabled) {
			v = dialog.findViewById(R.id.button_full_screen);
			if (v != null)
				v.setVisibility(View.GONE);
			v = dialog.findViewById(R.id.button_no_full_screen);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
				v.setEnabled(true);
				if (readOnly)
					v.setVisibility(View.GONE);
			}
		}
		else {
			v = dialog.findViewById(R.id.button_full_screen);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
				v.setEnabled(true);
				if (readOnly)
					v.setVisibility(View.GONE);
			}
			v = dialog.findViewById(R.id.button_no_full_screen);
			if (v != null)
				v.setVisibility(View.GONE);
		}

		Button button = (Button) dialog.findViewById(R.id.button_link);
		if (button != null) {
			// selectedIndex -1 hides the link button, 0 labels it link and any other value labels
			// it unlink.
			if (dialog.selectedIndex == -1) {
				button.setVisibility(View.GONE);
			}
			else {
				button.setEnabled(true);
				if (dialog.selectedIndex == 0)
					button.setText(R.string.button_link);
				else
					button.setText(R.string.button_unlink);
			}
		}

		button = (Button) dialog.findViewById(R.id.button_odex);
		if (button != null) {
			button.setEnabled(true);
			// pendingFlag true (no odex file found) offers odex, otherwise deodex.
			if (dialog.pendingFlag)
				button.setText(R.string.button_odex);
			else
				button.setText(R.string.button_deodex);
		}
	}
}
