/*
 * Sends the main app a renice request for this process once from appCreate and again each time any
 * activity starts or stops. Both hooked callbacks pass through keepAliveHooked into
 * keepAlive(param), which resolves the application context and then builds the broadcast in
 * keepAlive(context). isRequired decides from the config whether the package is covered and, on a
 * match, sets highPriority, which every later broadcast carries as its priority extra.
 */
package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;

public class lib3c_app_keep_alive extends ilib3c_hook_interface {
    /**
     * Sent as the lib3c.priority extra; only isRequired sets it, so a broadcast sent before a
     * matching isRequired carries false.
     */
    public boolean highPriority = false;

    @Override
    public void appCreate(Context context) {
        keepAlive(context);
    }

    @Override
    public boolean rehook() {
        return false;
    }

    public static void keepAliveHooked(lib3c_app_keep_alive this_process, XC_MethodHook.MethodHookParam param) {
        this_process.keepAlive(param);
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        Set allMethods = XposedBridge.hookAllMethods(Activity.class, "onStart", new XC_MethodHook() {
            @SuppressLint({"InlinedApi"})
            public void afterHookedMethod(MethodHookParam param) {
                lib3c_app_keep_alive.keepAliveHooked(lib3c_app_keep_alive.this, param);
            }
        });
        allMethods.addAll(XposedBridge.hookAllMethods(Activity.class, "onStop", new XC_MethodHook() {
            @SuppressLint({"InlinedApi"})
            public void afterHookedMethod(MethodHookParam param) {
                lib3c_app_keep_alive.keepAliveHooked(lib3c_app_keep_alive.this, param);
            }
        }));
        return allMethods;
    }

    @Override
    public void unhook() {
    }

    // Asks the main app to renice this process
    private void keepAlive(Context context) {
        Intent intent = new Intent("lib3c.renice.package");
        // The explicit class name targets the receiver in the ccc71.am package, and the pid extra
        // tells it which process to renice.
        intent.setClassName("ccc71.am", lib3c_xposed_receiver.class.getName());
        intent.setAction("lib3c.renice.package");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lib3c.priority", this.highPriority);
        intent.putExtra("ccc71.at.pid", android.os.Process.myPid());
        StringBuilder sb = new StringBuilder();
        sb.append("Sending renice broadcast for package pid ");
        sb.append(android.os.Process.myPid());
        sb.append(" prio ");
        sb.append(this.highPriority);
        XposedBridge.log(sb.toString());
        context.sendBroadcast(intent);
    }

    private void keepAlive(XC_MethodHook.MethodHookParam param) {
        Context app;
        Object obj = param.thisObject;
        if (obj instanceof Activity) {
            app = ((Activity) obj).getApplicationContext();
        } else {
            app = ((Application) obj).getApplicationContext();
        }
        keepAlive(app);
    }

    @Override
    public boolean isRequired(String key, String packagename) {
        for (String item : lib3c_xposed_provider.readConfig(packagename, key)) {
            // A prefix match, so entries such as com.example:remote or com.example2 also match the
            // package com.example.
            if (item.startsWith(packagename)) {
                XposedBridge.log("Keep-alive package " + packagename);
                this.highPriority = true;
                return true;
            }
        }
        return false;
    }
}
