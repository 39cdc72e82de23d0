/*
 * Asks the manager app to change this process's priority at app creation and again whenever an
 * activity starts or stops. isRequired finds the package's entry and parses the priority that
 * follows its prefix. renice broadcasts that value, together with the current pid, to the
 * manager's receiver, and the onStart and onStop hooks resend it each time.
 */
package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import app.core.StringUtils2;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;

public class lib3c_app_nicer extends ilib3c_hook_interface {
    /**
     * Parsed from the config entry in isRequired; appCreate and the hooks send whatever value it
     * holds, which is 0 if no entry matched.
     */
    public int priority;

    @Override
    public void appCreate(Context context) {
        renice(context);
    }

    @Override
    public boolean rehook() {
        return false;
    }

    @Override
    public boolean isRequired(String setting, String packageName) {
        String[] list = lib3c_xposed_provider.readConfig(packageName, setting);

        // Colons in the package name become '/'. For example, "a:b" gives the prefix "a/b:", and
        // the entry "a/b:-5" sets priority -5. A non-numeric suffix makes parseInt throw
        // NumberFormatException.
        String packageNameFilter = packageName.replace(":", "/") + ":";
        for (String item : list) {
            if (!item.startsWith(packageNameFilter)) continue;

            String itm = item.substring(packageNameFilter.length());
            XposedBridge.log(StringUtils2.concat("Renice package ", packageName, " to ", itm));
            priority = Integer.parseInt(itm);
            return true;
        }

        return false;
    }

    /**
     * The intent targets the manager's receiver by explicit class name; the priority itself is
     * applied by that receiver, not in this process.
     */
    private void renice(Context context) {
        Intent intent = new Intent("lib3c.renice.package");
        intent.setClassName("ccc71.am", lib3c_xposed_receiver.class.getName());
        intent.setAction("lib3c.renice.package");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lib3c.priority", priority);
        intent.putExtra("ccc71.at.pid", Process.myPid());
        XposedBridge.log("Sending renice broadcast for package pid " + Process.myPid() + " prio " + priority);
        context.sendBroadcast(intent);
    }

    /**
     * Both branches send the same broadcast from the application context of the hooked object.
     */
    private void renice(XC_MethodHook.MethodHookParam param) {
        Context context;
        if (param.thisObject instanceof Activity)
            context = ((Activity) param.thisObject).getApplicationContext();
        else
            context = ((Application) param.thisObject).getApplicationContext();

        renice(context);
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        // Renicing after both onStart and onStop resends the same configured priority on each
        // visibility change.
        Set<XC_MethodHook.Unhook> hooks = XposedBridge.hookAllMethods(Activity.class, "onStart", new XC_MethodHook() {
            @SuppressLint("InlinedApi")
            @Override
            public void afterHookedMethod(MethodHookParam param) {
                renice(param);
            }
        });

        hooks.addAll(XposedBridge.hookAllMethods(Activity.class, "onStop", new XC_MethodHook() {
            @SuppressLint("InlinedApi")
            @Override
            public void afterHookedMethod(MethodHookParam param) {
                renice(param);
            }
        }));

        return hooks;
    }

    @Override
    public void unhook() {
    }
}
