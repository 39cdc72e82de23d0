/*
 * Lets a configured package's activities show over the lock screen. Each window gets
 * FLAG_SHOW_WHEN_LOCKED as its activity resumes, and the windows are remembered so that unhook can
 * clear the flag again.
 */
package lib3c.controls.xposed;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;
import java.util.WeakHashMap;

public class lib3c_app_over_lock extends ilib3c_hook_interface {
    /**
     * Weak keys let windows that are no longer referenced drop out before unhook; the map serves
     * only as a set of windows to clear.
     */
    public final WeakHashMap<Window,Boolean> lockedWindows = new WeakHashMap<>();

    @Override
    public void appCreate(Context context) {
        // Nothing
    }

    @Override
    public boolean rehook() {
        return false;
    }

    @Override
    public boolean isRequired(String setting, String packageName) {
        String[] list = lib3c_xposed_provider.readConfig(packageName, setting);

        // Only an exact package-name entry enables the hook; entries with text after the name
        // don't match.
        for (String item : list) {
            if (item.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        final Set<XC_MethodHook.Unhook> hooks = XposedBridge.hookAllMethods(Activity.class, "onResume", new XC_MethodHook() {
            @Override
            public void afterHookedMethod(MethodHookParam param) {
                Activity activity = (Activity) param.thisObject;
                Window window = activity.getWindow();
                // The window is recorded before it is flagged, so unhook sees every window this
                // hook changed; repeated resumes just overwrite the same key.
                lockedWindows.put(window, Boolean.TRUE);
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        });

        return hooks;
    }

    @Override
    public void unhook() {
        // Clears the flag on windows that are still present, then forgets them all.
        for (Window window : lockedWindows.keySet()) {
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
        lockedWindows.clear();
    }
}
