/*
 * Removes external storage group ids from new processes of selected packages by hooking
 * startViaZygote in the android system process. isRequired loads the package list into the static
 * lockedPackages and accepts only the android package. hook reloads that list and installs a
 * before-hook that rewrites the gids argument when the new process name equals a listed package.
 * rehook reloads the list while one is loaded, and unhook only logs.
 */
package lib3c.controls.xposed;

import android.app.AndroidAppHelper;
import android.content.Context;
import android.os.Build;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class lib3c_app_lock_sd extends ilib3c_hook_interface {
    /**
     * Shared by the hook callback and every config read; each read replaces the list rather than
     * merging into it.
     */
    public static String[] lockedPackages;

    @Override
    public void appCreate(Context context) {
    }

    @Override
    public boolean rehook() {
        // Returns true while no list is loaded or the list is empty; otherwise it reloads the list
        // and returns true only if the reloaded list is empty.
        String[] strArr = lockedPackages;
        if (strArr != null && strArr.length != 0) {
            lockedPackages = lib3c_xposed_provider.readConfig(AndroidAppHelper.currentPackageName(), "at_sd_apps");
            return lockedPackages.length == 0;
        }
        return true;
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        XposedBridge.log("Check packages list for startViaZygote hooking");
        lockedPackages = lib3c_xposed_provider.readConfig(AndroidAppHelper.currentPackageName(), "at_sd_apps");
        int len = lockedPackages.length;
        try {
            XposedBridge.log("Hooking Process  startViaZygote with " + len + " blocked packages");
            HashSet ret = new HashSet();
            XC_MethodHook returnConst = new XC_MethodHook() {
                public void beforeHookedMethod(MethodHookParam param) {
                    // All three hooked signatures put the class at 0, the process name at 1, the
                    // uid at 2 and the gid array at 4, so these indices hold on every branch
                    // below.
                    String processClass = (String) param.args[0];
                    String processName = (String) param.args[1];
                    int uid = ((Integer) param.args[2]).intValue();
                    int[] gids = (int[]) param.args[4];
                    XposedBridge.log("startViaZygote - Checking uid " + uid + " class " + processClass + " name " + processName);
                    for (String blockedName : lib3c_app_lock_sd.lockedPackages) {
                        XposedBridge.log("startViaZygote - Checking locked package " + blockedName);
                        // The match on the process name is exact, so a secondary process such as
                        // com.example:remote keeps its groups.
                        if (blockedName.equals(processName)) {
                            XposedBridge.log("startViaZygote - Restricting SD for uid " + uid + " class " + processClass + " name " + processName);
                            // Drop the external storage groups (1015, 1023, 1028) from the new process
                            ArrayList<Integer> newGids = new ArrayList<>();
                            for (int gid : gids) {
                                if (!(gid == 1023 || gid == 1028)) {
                                    if (gid != 1015) {
                                        newGids.add(Integer.valueOf(gid));
                                    }
                                }
                            }
                            int size = newGids.size();
                            int[] newGidsArray = new int[size];
                            for (int islot = 0; islot < size; islot++) {
                                newGidsArray[islot] = newGids.get(islot).intValue();
                            }
                            XC_MethodHook.MethodHookParam methodHookParam = param;
                            // Example: gids 1015, 1028 and 50 leave only 50; when only storage
                            // groups were present the array is empty, and null is passed instead.
                            if (size == 0) {
                                newGidsArray = null;
                            }
                            methodHookParam.args[4] = newGidsArray;
                            return;
                        }
                    }
                }
            };
            // SDK_INT chooses the parameter list: 17 parameters on ZygoteProcess from API level
            // 29, 15 on ZygoteProcess at 28, and 13 on Process below that. A failed lookup falls
            // into the catch, and hook returns null.
            if (Build.VERSION.SDK_INT >= 29) {
                ret.add(XposedHelpers.findAndHookMethod("android.os.ZygoteProcess", lib3c_apps.classLoader, "startViaZygote", new Object[]{String.class, String.class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, String.class, Boolean.TYPE, String[].class, returnConst}));
            } else if (Build.VERSION.SDK_INT >= 28) {
                ret.add(XposedHelpers.findAndHookMethod("android.os.ZygoteProcess", lib3c_apps.classLoader, "startViaZygote", new Object[]{String.class, String.class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, String[].class, returnConst}));
            } else {
                ret.add(XposedHelpers.findAndHookMethod("android.os.Process", lib3c_apps.classLoader, "startViaZygote", new Object[]{String.class, String.class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String[].class, returnConst}));
            }
            return ret;
        } catch (Throwable e) {
            XposedBridge.log("Failed to hook Process");
            XposedBridge.log(e);
            return null;
        }
    }

    @Override
    public void unhook() {
        String str = "android";
        if (!lib3c_apps.packageName.equals(str)) {
            return;
        }
        XposedBridge.log("Unhook package " + str + " for startViaZygote");
    }

    @Override
    public boolean isRequired(String key, String packagename) {
        // The list is stored for every package, although only android reports the hook as
        // required.
        lockedPackages = lib3c_xposed_provider.readConfig(packagename, key);
        String str2 = "android";
        if (!packagename.equals(str2)) {
            return false;
        }
        XposedBridge.log("Check package " + str2 + " for startViaZygote - TRUE");
        return true;
    }
}
