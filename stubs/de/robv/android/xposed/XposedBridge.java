// Stands in for the Xposed framework API's XposedBridge (de.robv.android.xposed:api, host framework, not served): hooks are registered, not patched in.
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class XposedBridge {
    private static final HashMap<Member, Set<XC_MethodHook>> hookedMethods = new HashMap<>();

    private XposedBridge() {
    }

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static void log(Throwable t) {
        Log.e("Xposed", Log.getStackTraceString(t));
    }

    public static XC_MethodHook.Unhook hookMethod(Member hookMethod, XC_MethodHook callback) {
        synchronized (hookedMethods) {
            Set<XC_MethodHook> callbacks = hookedMethods.get(hookMethod);
            if (callbacks == null) {
                callbacks = new HashSet<>();
                hookedMethods.put(hookMethod, callbacks);
            }
            callbacks.add(callback);
        }
        return callback.new Unhook(hookMethod);
    }

    public static void unhookMethod(Member hookMethod, XC_MethodHook callback) {
        synchronized (hookedMethods) {
            Set<XC_MethodHook> callbacks = hookedMethods.get(hookMethod);
            if (callbacks != null) {
                callbacks.remove(callback);
                if (callbacks.isEmpty())
                    hookedMethods.remove(hookMethod);
            }
        }
    }

    public static Set<XC_MethodHook.Unhook> hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        for (Method method : hookClass.getDeclaredMethods()) {
            if (method.getName().equals(methodName))
                unhooks.add(hookMethod(method, callback));
        }
        return unhooks;
    }
}
