package lib3c.controls.xposed;

import android.app.AndroidAppHelper;
import android.content.Context;
import android.util.Log;

import app.core.StringUtils;
import app.core.FileFactory;
import app.core.ShellCommand;
import app.core.FileReader2;
import app.core.StringUtils2;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lib3c.lib3c_root;

/**
 * Xposed utility methods.
 */
public class lib3c_xposed_helper {
    // Cached system context, returned as-is when set
    public static Context systemContext = null;

    /**
     * Hook all methods using a Unhook set attach pattern for your convenience.
     *
     * @param unhooks   The set to which you want to attach the unhook
     * @param className The class whose methods you want to hook.
     * @param method    Name of the method to hook.
     * @param callback  Method that will be executed when the target method is called.
     */
    public static void attachHookAllMethods(Set<XC_MethodHook.Unhook> unhooks, String className, String method, XC_MethodHook callback) {
        unhooks.addAll(lib3c_xposed_helper.hookAllMethods(className, method, callback));
    }

    /**
     * Hook all methods using a Unhook set attach pattern for your convenience.
     *
     * @param unhooks   The set to which you want to attach the unhook
     * @param clazz     The class whose methods you want to hook.
     * @param method    Name of the method to hook.
     * @param callback  Method that will be executed when the target method is called.
     */
    public static void attachHookAllMethods(Set<XC_MethodHook.Unhook> unhooks, Class<?> clazz, String method, XC_MethodHook callback) {
        unhooks.addAll(XposedBridge.hookAllMethods(clazz, method, callback));
    }

    /**
     * Log a blocked permission.
     *
     * @param permission the permission being blocked.
     * @param param      the param of the intercepted method.
     */
    public static void logXposedBlockedPermission(String permission, XC_MethodHook.MethodHookParam param) {
        XposedBridge.log(StringUtils.concatBuilder("Blocked ", permission, " permission - ").append(param.method.getName()).toString());
    }

    /**
     * Get the system package context or null if it can't be got.
     *
     * @param lpp that was given through Xposed module hooks.
     *
     * @return the system package context or null if it can't be got.
     */
    public static Context getSystemContext(XC_LoadPackage.LoadPackageParam lpp) {
        if (systemContext != null) {
            return systemContext;
        }
        try {
            Context context = AndroidAppHelper.currentApplication();
            if (context == null && lpp != null) {
                Object activityThread = XposedHelpers.callStaticMethod(
                        XposedHelpers.findClass("android.app.ActivityThread", lpp.classLoader),
                        "currentActivityThread");
                Object loadedApk = XposedHelpers.callMethod(activityThread, "getSystemContext");
                context = (Context) loadedApk;
            }
            XposedBridge.log("Got package context " + context);
            return context;
        } catch (Exception e) {
            Log.e("3c.xposed", "Failed to get system context " + e.getMessage());
            return null;
        }
    }

    public static Set<XC_MethodHook.Unhook> hookAllMethods(String className, String methodName, XC_MethodHook callback) {
        try {
            Class<?> clazz = Class.forName(className);
            return XposedBridge.hookAllMethods(clazz, methodName, callback);
        } catch (Throwable throwable) {
            return new HashSet<>();
        }
    }

    public static int isXposedEnabled() {
        return 0;
    }

    // Xposed config utils
    public static String getXposedConfig(Context context, String config) {
        String file;
        if (context != null) {
            file = context.getApplicationInfo().dataDir + "/xposed" + (config == null ? "" : "/" + config);

            final File parentFile = new File(file).getParentFile();
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                    if (!lib3c_root.rootChmod(lib3c_root.rootReady, false, "777", parentFile.getPath())) {
                        (new ShellCommand("chmod 777 " + parentFile.getPath())).execute();
                    }
                }
            }
        } else {
            file = StringUtils2.join("/data/data/ccc71.am/xposed/", config);
        }
        return file;
    }

    public static void addXposedAppConfig(Context context, String config, String packageName, String settings, boolean frozen) {
        String xposedFile = getXposedConfig(context, config);
        String[] lines = FileReader2.readLines(xposedFile);
        if (frozen && (lines.length == 0)) return;
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, lines);
        boolean found = false;

        // remove old setting, if any
        String searched = StringUtils2.concat(packageName, ":");
        for (String item : list) {
            // if there is an existing config, remove it
            if (item.startsWith(searched) || item.equals(packageName)) {
                // must be exact package name match, or we'll be removing settings from other packages
                list.remove(item);
                found = true;
                break;
            }
        }

        // add new setting, if any
        if (settings != null && !settings.equals("null")) {
            list.add(settings);
            found = true;
        }

        // something changed?
        if (found) {
            // write the new settings
            StringBuilder buffer = new StringBuilder();
            for (String item : list) {
                buffer.append(item).append("\n");
            }
            // remove last newline
            if (buffer.length() != 0) {
                buffer = new StringBuilder(buffer.substring(0, buffer.length() - 1));
            }

            lib3c_root.rootChmod(false, true, "666", xposedFile);
            lib3c_root.restoreSecurityContext(xposedFile, false);
            lib3c_root.rootWriteFile(buffer.toString(), xposedFile, false);
            lib3c_root.rootChmod(false, true, "666", xposedFile);
            lib3c_root.restoreSecurityContext(xposedFile, false);
            // create local storage to pass to Xposed
            lib3c_root.makeDir("/data/local/tmp/xposed");
            lib3c_root.rootCopy(xposedFile, "/data/local/tmp/xposed/" + FileFactory.get(xposedFile).getName(), false);
        }
    }

    public static String getXposedAppConfig(Context context, String config, String packageName) {
        String[] lines = FileReader2.readLines(getXposedConfig(context, config));
        String searched = StringUtils2.concat(packageName, ":");
        for (String line : lines) {
            // must be exact package name match, or we'll be returning settings from other packages
            if (line.startsWith(searched) || line.equals(packageName)) {
                return line;
            }
        }
        return null;
    }
}
