/*
 * Xposed hook that keeps selected packages ("crystallized") from being started in the background.
 * In the system process (package "android") it hooks startProcessLocked with signatures chosen by
 * API level, reads the package, process and hosting type from the arguments, and refuses
 * broadcast, provider or service starts of listed packages, also switching off their account
 * syncs. Inside a listed app it counts started activities: the first start broadcasts a start
 * request, and when the count drops to zero, or at screen-off in screen-off mode, it broadcasts a
 * stop request to lib3c_xposed_receiver. isRequired should run first because it sets
 * crystallizeOnScreenOff, which appCreate and the onStop hook read.
 */
package lib3c.controls.xposed;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AndroidAppHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.core.ThemeUtils;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodHook.Unhook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class lib3c_app_crystal extends ilib3c_hook_interface {
	/**
	 * Number of this app's activities between onStart and onStop, shared by every instance in the
	 * process; the onStop hook clamps it back to 0.
	 */
	public static int usageCount = 0;
	
	
	/**
	 * Forwards to crystallize on the given instance; crystal true asks for the package to be
	 * stopped, false for it to be started.
	 */
	public static void crystallizePackage(lib3c_app_crystal lc_app_crystal, Context context,
			String packageName, boolean crystal) {
		lc_app_crystal.crystallize(context, packageName, crystal);
	}

	@SuppressLint("InlinedApi")
	private void crystallize(Context context, String packageName, boolean crystal) {
		// The action picks stop or start; the broadcast is addressed explicitly to
		// lib3c_xposed_receiver in package ccc71.am and carries the target package name as an
		// extra.
		Intent xintent = new Intent(crystal?"lib3c.stop.package":" lib3c.start.package");
		xintent.setClassName("ccc71.am", lib3c_xposed_receiver.class.getName());
		xintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		xintent.putExtra("ccc71.at.packagename", packageName);
		context.sendBroadcast(xintent);
	}

	// Crystallizes the package on screen-off when no activity is in use
	public static class ScreenOffReceiver extends BroadcastReceiver {
		public final lib3c_app_crystal crystal;
		public final Context context;
		
	    public ScreenOffReceiver(Context context, lib3c_app_crystal crystal) {
	    	this.context = context;
	    	this.crystal = crystal;
	    }

		/**
		 * Uses the context saved at registration rather than ctxt, so the package named is always
		 * the app that registered the receiver.
		 */
		@Override
		public void onReceive(Context ctxt, Intent intent) {
			XposedBridge.log("Received screen-off, clearing unlock state (" + crystal + ")");
			
			// crystallize only when no activity is in use
			if (usageCount <= 0)
				crystallizePackage(crystal, this.context, this.context.getPackageName(), true);
		}
	}
	/**
	 * Set once per process by appCreate; a non-null value means screen-off handling is already
	 * registered.
	 */
	public static ScreenOffReceiver screenOffReceiver = null;
	/**
	 * Set by isRequired from the mode suffix of the config entry; when true, stopping moves from
	 * the last onStop to screen-off.
	 */
	public static boolean crystallizeOnScreenOff = false;
	
	
	/**
	 * Runs in the system process: reloads the list from at_crystal_apps, parses each entry's mode
	 * and hooks startProcessLocked. Returns the unhook set, or null when the list is empty or the
	 * setup throws.
	 */
	private Set<XC_MethodHook.Unhook> hookSystem() {
		crystalApps = lib3c_xposed_provider.readConfig(AndroidAppHelper.currentPackageName(), "at_crystal_apps");
		final int length = crystalApps.length;
		XposedBridge.log("Hooking ActivityManager packages: " + length + " from file: at_crystal_apps");
		if (length != 0) {
			allowServices = new boolean[length];
			for (int i = 0; i < length; i++) {
				// check suffix for mode
				String packageName = crystalApps[i];
				// Entries are "pkg" or "pkg:mode"; the suffix is cut off in place so later
				// matching compares plain names. For example "com.x:2" becomes "com.x" with
				// allowServices true, while "com.x:1" becomes "com.x" with false.
				int index = packageName.indexOf(':');
				if (index != -1) {
					crystalApps[i] = packageName.substring(0, index);
					if (packageName.endsWith(":2"))
						allowServices[i] = true;
				}
			}
			try {
				XposedBridge.log("Hooking ActivityManagerService startProcessLocked packages: " + length);
				Set<Unhook> unhooks = new HashSet<>();
		        // Hook our startProcessLocked parameters
				XC_MethodHook xposedHook = new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						String packageName;
						String processName;
						String hostingType;
						// Layouts are told apart by argument types: a String first and fifth, a
						// String first with a ProcessRecord fourth, a ProcessRecord first, or a
						// ProcessRecord third after a HostingRecord; any other layout is logged
						// and the start goes ahead.
						if (param.args[0] instanceof String) {
							if (param.args[4] instanceof String) {
								// processName, ApplicationInfo, ..., hostingType
								processName = (String) param.args[0];
								hostingType = (String) param.args[4];
								packageName = ((ApplicationInfo) param.args[1]).packageName;
							} else {
								Class<?> procRecClass = param.args[3].getClass();
								Field mPkgField = procRecClass.getDeclaredField("processName");
								mPkgField.setAccessible(true);
								processName = (String) mPkgField.get(param.args[3]);
								// hostingType, ..., ProcessRecord
								hostingType = (String) param.args[0];
								// The package is the process name with any ":suffix" removed, so
								// "com.x:sync" gives "com.x".
								int index = processName.indexOf(':');
								if (index != -1)
									packageName = processName.substring(0, index);
								else
									packageName = processName;
							}
						} else if (param.args[0].getClass().getSimpleName().equals("ProcessRecord")) {
							// ProcessRecord, hostingType, ...
							Class<?> procRecClass = param.args[0].getClass();
							Field mPkgField = procRecClass.getDeclaredField("processName");
							mPkgField.setAccessible(true);
							processName = (String) mPkgField.get(param.args[0]);
							// The public info field gives the real package name; if reading it
							// fails, the name is derived from the process name instead.
							try {
								mPkgField = procRecClass.getField("info");
								mPkgField.setAccessible(true);
								packageName = ((ApplicationInfo) mPkgField.get(param.args[0])).packageName;
							} catch (Exception ex) {
								int index = processName.indexOf(':');
								if (index != -1)
									packageName = processName.substring(0, index);
								else
									packageName = processName;
							}
							hostingType = (String) param.args[1];
						} else if (param.args.length > 2 && param.args[2].getClass().getSimpleName().equals("ProcessRecord")) {
							// HostingRecord, entryPoint, ProcessRecord, ...
							XposedBridge.log("ActivityManagerService parameters: " +
									param.args[0] + " / " +
									param.args[1] + " / " +
									param.args[2] + " / " +
									param.args[3] + " / " +
									param.args[4] + " / " +
									param.args[5] + " / " +
									param.args[6] + " / " +
									param.args[7] + " / " +
									param.args[8] + " / " +
									param.args[9] + " / " +
									param.args[10] + " / " +
									param.args[11]);
							Class<?> procRecClass = param.args[2].getClass();
							Field mPkgField = procRecClass.getDeclaredField("processName");
							mPkgField.setAccessible(true);
							processName = (String) mPkgField.get(param.args[2]);
							try {
								mPkgField = procRecClass.getField("info");
								mPkgField.setAccessible(true);
								packageName = ((ApplicationInfo) mPkgField.get(param.args[2])).packageName;
							} catch (Exception ex) {
								int index = processName.indexOf(':');
								if (index != -1)
									packageName = processName.substring(0, index);
								else
									packageName = processName;
							}
							// Here the hosting type is read from the HostingRecord's mHostingType
							// field.
							procRecClass = param.args[0].getClass();
							mPkgField = procRecClass.getDeclaredField("mHostingType");
							mPkgField.setAccessible(true);
							hostingType = (String) mPkgField.get(param.args[0]);
						} else {
							String argstr = "";
							for (Object arg : param.args) {
								argstr += " / " + arg;
							}
							XposedBridge.log("ActivityManagerService unknown parameters: " + argstr);
							return;
						}
						// Only starts hosted for a broadcast, provider, content provider or
						// service are candidates for blocking; any other hosting type passes
						// through.
						boolean isCrystallized = hostingType.equals("broadcast") ||
								hostingType.equals("provider") ||
								hostingType.equals("service") ||
								hostingType.equals("content provider");
						XposedBridge.log("Package " + packageName +
								" is crystallized ? " + hostingType + " / " + isCrystallized);
						if (isCrystallized) {
							try {
								// Get the context
								Field mContextField;
								Context context;
								// The context comes from ActivityManagerService's own mContext;
								// when the hook is on ProcessList it is reached through the
								// ProcessRecord's mService field.
								if (param.thisObject.getClass().getSimpleName().equals("ActivityManagerService")) {
									mContextField = param.thisObject.getClass().getDeclaredField("mContext");
									mContextField.setAccessible(true);
									context = (Context) mContextField.get(param.thisObject);
								} else {
									mContextField = param.args[2].getClass().getDeclaredField("mService");
									mContextField.setAccessible(true);
									Object mService = mContextField.get(param.args[2]);
									mContextField = mService.getClass().getDeclaredField("mContext");
									mContextField.setAccessible(true);
									context = (Context) mContextField.get(mService);
								}
								// See if this package is crystallized
								XposedBridge.log("Checking if package " + packageName +
										" is crystallized (current package = " + lib3c_apps.packageName + ")?");
								// Linear search of the parsed list; a package not found here
								// returns without a result, so the start proceeds.
								int ln = crystalApps.length;
								for (int count = 0; count < ln; count++) {
									if (crystalApps[count].equals(packageName)) {
										// Mode-2 packages may start in the background while the
										// screen is active; their syncs are switched back on and
										// the start goes ahead.
										if (allowServices[count] && ThemeUtils.isScreenActive(context)) {
											XposedBridge.log("Package " + packageName +
													" is crystallized, however services are allowed!");
											lib3c_controls_xposed_utils.setSyncAutomatically(context,
													AccountManager.get(context), packageName, true);
											return;
										}
										XposedBridge.log("Package " + packageName +
												" is crystallized!");
										// A secondary process such as "pkg:worker" is allowed when
										// the package's main process already appears among the
										// running processes.
										if (processName.startsWith(packageName + ":")) {
											ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
											@SuppressWarnings("deprecation") List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
											for (int k = 0, lnk = procInfos.size(); k < lnk; k++) {
												if (procInfos.get(k).processName.equals(packageName)) {
													XposedBridge.log("Package " + packageName +
															" is already running ok!");
													return;
												}
											}
										}
										// If we get here then this is an invalid start
										// disable syncs for this package
										lib3c_controls_xposed_utils.setSyncAutomatically(context,
												AccountManager.get(context), packageName, false);
										// prevent starting the crystallized package
										param.setResult(false);
										return;
										
									}
								}
								return;
	
							} catch (Exception ex) {
								XposedBridge.log("Failed to check if package is crystallized " +
										ex.getMessage());
							}
						}
					}
				};
				// Each signature is tried on its own; one that does not exist throws and is
				// skipped, so the returned set holds only the hooks found on this device.
				try {
					Unhook unhook1 = XposedHelpers.findAndHookMethod(
							"com.android.server.am.ActivityManagerService",
							lib3c_apps.classLoader, "startProcessLocked",
							"com.android.server.am.ProcessRecord",
							String.class,
							String.class,
							boolean.class,
							xposedHook);
					unhooks.add(unhook1);
				} catch (Throwable ex) {
					// not available on all APIs
				}
				try {
					Unhook unhook1 = XposedHelpers.findAndHookMethod(
							"com.android.server.am.ActivityManagerService",
							lib3c_apps.classLoader, "startProcessLocked",
							"com.android.server.am.ProcessRecord",
							String.class,
							String.class,
							xposedHook);
					unhooks.add(unhook1);
				} catch (Throwable ex) {
					// not available on all APIs
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					try {
						Unhook unhook1 = XposedHelpers.findAndHookMethod(
								"com.android.server.am.ProcessList",
								lib3c_apps.classLoader, "startProcessLocked",
								"com.android.server.am.HostingRecord",
								String.class,
								"com.android.server.am.ProcessRecord",
								int.class,
								int[].class,
								int.class,
								int.class,
								String.class,
								String.class,
								String.class,
								String.class,
								long.class,
								xposedHook);
						unhooks.add(unhook1);
					} catch (Throwable ex) {
						XposedBridge.log("Failed to hook ActivityManagerService - API >= 29 (" + Build.VERSION.SDK_INT + ")");
						XposedBridge.log(ex);
					}
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					try {
						Unhook unhook1 = XposedHelpers.findAndHookMethod(
								"com.android.server.am.ActivityManagerService",
								lib3c_apps.classLoader, "startProcessLocked",
								String.class,
								String.class,
								String.class,
								"com.android.server.am.ProcessRecord",
								int.class,
								int[].class,
								int.class,
								int.class,
								String.class,
								String.class,
								String.class,
								String.class,
								long.class,
								xposedHook);
						unhooks.add(unhook1);
					} catch (Throwable ex) {
						XposedBridge.log("Failed to hook ActivityManagerService - API >= 28 (" + Build.VERSION.SDK_INT + ")");
						XposedBridge.log(ex);
					}
				} else {
					try {
						Unhook unhook1 = XposedHelpers.findAndHookMethod(
								"com.android.server.am.ActivityManagerService",
								lib3c_apps.classLoader, "startProcessLocked",
								"com.android.server.am.ProcessRecord",
								String.class,
								String.class,
								String.class,
								String.class,
								String[].class,
								xposedHook);
						unhooks.add(unhook1);
					} catch (Throwable ex) {
						XposedBridge.log("Failed to hook ActivityManagerService - API >= 21");
						XposedBridge.log(ex);
					}
				}
				return unhooks;
				
			} catch (Throwable ex) {
				XposedBridge.log("Failed to hook ActivityManager");
				XposedBridge.log(ex);
			}
		} else {
			XposedBridge.log("Not hooking ActivityManager startProcessLocked - no apps crystallized!");
		}
		return null;
	}
	
	/**
	 * Written by isRequired with raw entries and by hookSystem with suffixes removed; in the
	 * system process its indexes line up with allowServices.
	 */
	public static String[] crystalApps = null;
	public static boolean[] allowServices = null;

	@Override
	public void appCreate(Context ctxt) {
		// Registers the screen-off receiver at most once per process and only in screen-off mode;
		// the receiver keeps this context and this instance.
		if (crystallizeOnScreenOff) {
			String packageName = ctxt.getApplicationInfo().packageName;
			if (screenOffReceiver == null) {
				XposedBridge.log("Registering screen-off crystallizing for package " + packageName + " (" + this + ")");
				// Crystallize on screen off
				IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
				screenOffReceiver = new ScreenOffReceiver(ctxt, this);
				ctxt.registerReceiver(screenOffReceiver, filter);
			}
		}
	}

	@Override
	public Set<Unhook> hook() {
		// First look for android
		if (lib3c_apps.packageName.equals("android")) {
			XposedBridge.log("Check packages list for startProcessLocked hooking");
			return hookSystem();
		}
		// Outside the system process, every Activity onStart and onStop is hooked to track whether
		// the app has any started activity.
		Set<Unhook> unhooks = XposedBridge.hookAllMethods(Activity.class, "onStart", new XC_MethodHook() {
			@Override
			public void afterHookedMethod(MethodHookParam param) {
				XposedBridge.log("Package in use " + lib3c_apps.packageName);
				// Only the step from 0 to 1 sends the start request, so moving between activities
				// of the same app sends it once.
				if (usageCount++ == 0) {
					Activity target = (Activity) param.thisObject;
					String packageName = target.getApplicationInfo().packageName;
					crystallizePackage(lib3c_app_crystal.this, target,
							packageName, false);
				}
			}
		});
		unhooks.addAll(
		XposedBridge.hookAllMethods(Activity.class, "onStop", new XC_MethodHook() {
			@Override
			public void beforeHookedMethod(MethodHookParam param) {
				// The stop request goes out only when the count reaches zero, not during a
				// configuration change such as rotation, and not in screen-off mode, where the
				// receiver sends it.
				if (--usageCount <= 0) {
					usageCount = 0;
					Activity target = (Activity) param.thisObject;
					String packageName = target.getApplicationInfo().packageName;
					if (!target.isChangingConfigurations()) {
						if (!crystallizeOnScreenOff) {
							XposedBridge.log("Crystallizing package " + packageName);
							crystallizePackage(lib3c_app_crystal.this, target, packageName, true);
						}
					}
				}
			}
		}));
		return unhooks;
	}

	@Override
	public boolean isRequired(String preference, String packageName) {
		// Read the crystallized apps list
		crystalApps = lib3c_xposed_provider.readConfig(packageName, preference);
		// An exact name match selects plain mode, while "pkg:mode" selects an option mode:
		// "com.x:3" sets crystallizeOnScreenOff true and "com.x:1" sets it false. The first
		// matching entry decides.
		String oName = packageName + ":";
		for (String capp : crystalApps) {
			if (capp.equals(packageName)) {
				// crystallize this package
				XposedBridge.log("Package " + packageName + " monitored for crystallizing");
				return true;
			} else if (capp.startsWith(oName)) {
				// A mode ending in 2 or 3 crystallizes on screen-off
				char lc = capp.charAt(capp.length() - 1);
				crystallizeOnScreenOff = (lc == '2' || lc == '3');
				XposedBridge.log("Package " + packageName + " monitored for option-crystallizing - " + crystallizeOnScreenOff);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean rehook() {
		// Only rehook android
		return lib3c_apps.packageName.equals("android");
	}

	@Override
	public void unhook() {
		// Only unhook our android startProcessLocked
		if (lib3c_apps.packageName.equals("android")) {
			XposedBridge.log("Unhook package android for startProcessLocked");
		}
	}

}
