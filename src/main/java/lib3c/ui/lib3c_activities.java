/*
 * Runs app startup work as the ActivityHandler. at_init_root starts root access, enables or
 * disables the cache-clearing and backup accessibility components to match the root and
 * backup-accessibility settings, grants READ_LOGS through the root command runner when it is
 * missing, and refreshes the debloat archive. initBackground runs that setup and, on rooted
 * devices, stores a restore source index in restore_apps_data. postInit reads that field later, so
 * its restore prompt appears only after initBackground has run and found a source.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.core.ActivityHandler;
import app.core.AndroidUtils;
import app.core.ConfirmDialog;
import app.core.CreateRecoveryDialog;
import app.core.DocumentUtils;
import app.core.MultiDispatcher;
import app.core.Prefs;
import app.core.SettingsListener;

import ccc71.am.R;

import java.io.File;

import lib3c.app.app_manager.receivers.app_restored_receiver;
import lib3c.app.app_manager.services.app_restored_service;
import lib3c.app.app_manager.services.clear_cache_accessibility;
import lib3c.app.app_manager.services.clear_cache_service;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.lib3c_root;
import lib3c.service.backup.backup_accessibility;

public class lib3c_activities implements ActivityHandler {
	/**
	 * -1 means no restore source. Only initBackground on a rooted device changes it, and postInit
	 * prompts only when it is 0 or more.
	 */
	private int restore_apps_data = -1;
	
	private static void at_init_cmds(Context context) {
	}
	
	public static void at_init_root(Context context) {
		lib3c_root.init();
    	lib3c_root.checkRoot();
    		
    	PackageManager pm = context.getPackageManager();
    	
		ComponentName acc = new ComponentName(context, clear_cache_accessibility.class);
		// With root, the accessibility-based cache cleaner and its service are disabled; without
		// root they are enabled. Each state is written only when it differs from the current one,
		// and DONT_KILL_APP keeps the running process alive.
		if (lib3c_root.rooted) {
			if (pm.getComponentEnabledSetting(acc) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
				pm.setComponentEnabledSetting(acc, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			ComponentName ccs = new ComponentName(context, clear_cache_service.class);
			if (pm.getComponentEnabledSetting(ccs) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
				pm.setComponentEnabledSetting(ccs, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		} else {
			if (pm.getComponentEnabledSetting(acc) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
				pm.setComponentEnabledSetting(acc, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			ComponentName ccs = new ComponentName(context, clear_cache_service.class);
			if (pm.getComponentEnabledSetting(ccs) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
				pm.setComponentEnabledSetting(ccs, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		if (lib3c_root.useBackupAccessibility) {
			ComponentName ba = new ComponentName(context, backup_accessibility.class);
			if (pm.getComponentEnabledSetting(ba) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
				pm.setComponentEnabledSetting(ba, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		} else {
			ComponentName ba = new ComponentName(context, backup_accessibility.class);
			if (pm.getComponentEnabledSetting(ba) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
				pm.setComponentEnabledSetting(ba, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
		if (lib3c_root.checkRoot()) {
			// -1 is PackageManager.PERMISSION_DENIED, and the grant command is issued only inside
			// the checkRoot branch.
			if (context.checkCallingOrSelfPermission("android.permission.READ_LOGS") == -1) {
				String cmd = "pm grant " + context.getPackageName() + " android.permission.READ_LOGS";
				lib3c_root.runCommand(cmd, true);
			}
		}
			
		File mp3 = new File(context.getApplicationInfo().dataDir + "/debloat.zip");
		// lastModified is 0 for a missing file, so the archive is installed when it is absent or
		// not newer than the installed APK at sourceDir. A copy written after the last app update
		// is kept.
		boolean copy = mp3.lastModified() > (new File(context.getApplicationInfo().sourceDir)).lastModified();
		if (!copy) {
			// The asset is stored under a .mp3 name, so that name is derived by swapping the
			// suffix. Its entries are extracted to the saved path from Prefs, and only when
			// installAssetBinary reports success.
			String assetPath = "debloat.zip".replace(".zip", ".mp3");
			boolean res = AndroidUtils.installAssetBinary(context, assetPath, mp3.getAbsolutePath());
			if (res) {
				DocumentUtils.extractEntries(context, mp3.getAbsolutePath(), "", null, null, null, Prefs.getSavedPath(context), null, null);
			}
		}
	}

	@Override
	public Class<?> getMainActivityClass() {
		return null;
	}
	
	@Override
	public Class<?> getMainActivityPopupClass() {
		return null;
	}
	
	@Override
	public void initBackground(SettingsListener listener) {
		Context context = listener.getApplicationContext();

		at_init_root(context);
		at_init_cmds(context);
		
		if (lib3c_root.rooted) {
			restore_apps_data  = app_restored_service.findRestoreSource();
			app_restored_service.enableReceiver(context);
		}
		
		if (listener instanceof Activity) {
			lib3c_controls_xposed xposed_holder = new lib3c_controls_xposed(context, null);
			xposed_holder.checkXposedOK((Activity) listener, null, true, true);
		}
	}

	@Override
	public void postInit(SettingsListener listener) {
		if (restore_apps_data >= 0 && listener instanceof Activity) {
			final Activity activity = (Activity) listener;

			int cwm_ori = CreateRecoveryDialog.ZERO;
			boolean system = false;
			
			ComponentName arr = new ComponentName(activity, app_restored_receiver.class);
			if (activity.getPackageManager().getComponentEnabledSetting(arr) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
				system = true;
			
			// The source is looked up again instead of reusing restore_apps_data. A result of 1
			// picks the TWRP prompt; otherwise an enabled restored-apps receiver picks the
			// restored-apps prompt, and anything else picks the CWM prompt.
			int found = app_restored_service.findRestoreSource();
			Log.w("3c.ui", "Asking restore from /data/app/ccc71.at.restore/ / " + found);
			new ConfirmDialog(activity,
					found == 1 ? R.string.yes_no_restore_twrp : system ? R.string.yes_no_restored_apps : R.string.yes_no_restore_cwm,
					new MultiDispatcher(3, activity),
					true);
		}
	}
}
