package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.view.WindowManager;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;
import java.util.WeakHashMap;

public class lib3c_app_full_screen extends ilib3c_hook_interface {
    /**
     * Weak keys let destroyed decor views drop out on their own. Each value is the view's system
     * UI visibility as read at its first onResume.
     */
    public final WeakHashMap savedUiVisibilities = new WeakHashMap();
    /**
     * Holds only windows that lacked FLAG_FULLSCREEN, so unhook clears the flag only where this
     * class added it.
     */
    public final WeakHashMap fullScreenWindows = new WeakHashMap();

    @Override
    public void appCreate(Context context) {
    }

    @Override
    public boolean rehook() {
        return false;
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        return XposedBridge.hookAllMethods(Activity.class, "onResume", new XC_MethodHook() {
            @SuppressLint({"InlinedApi"})
            public void afterHookedMethod(MethodHookParam param) {
                Window window = ((Activity) param.thisObject).getWindow();
                // Remember windows that did not already have FLAG_FULLSCREEN, to clear it again on unhook
                if ((window.getAttributes().flags & 1024) == 0) {
                    lib3c_app_full_screen.this.fullScreenWindows.put(window, Boolean.TRUE);
                }
                // The flag is added after the check above, or that check would always find it set.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final View view = window.getDecorView();
                // Stored at the first resume under the decor view and written back to that view in
                // unhook.
                if (!lib3c_app_full_screen.this.savedUiVisibilities.containsKey(view)) {
                    lib3c_app_full_screen.this.savedUiVisibilities.put(view, view.getSystemUiVisibility());
                }
                // Immersive sticky with hidden navigation
                view.setSystemUiVisibility(4610);
                view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    public void onSystemUiVisibilityChange(int visibility) {
                        XposedBridge.log("Received visibility change " + String.format("%08x", Integer.valueOf(visibility)));
                        // Re-apply when the system bars came back
                        if ((visibility & 4) == 0) {
                            view.setSystemUiVisibility(4610);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void unhook() {
        WeakHashMap weakHashMap = this.savedUiVisibilities;
        for (View view : (Set<View>) weakHashMap.keySet()) {
            if (view != null) {
                view.setOnSystemUiVisibilityChangeListener(null);
                Integer visibility = (Integer) weakHashMap.get(view);
                if (visibility != null) {
                    view.setSystemUiVisibility(visibility);
                }
            }
        }
        weakHashMap.clear();
        WeakHashMap weakHashMap2 = this.fullScreenWindows;
        for (Window window : (Set<Window>) weakHashMap2.keySet()) {
            if (window != null) {
                window.clearFlags(1024);
            }
        }
        weakHashMap2.clear();
    }

    @Override
    public boolean isRequired(String key, String packagename) {
        for (String item : lib3c_xposed_provider.readConfig(packagename, key)) {
            if (item.equals(packagename)) {
                return true;
            }
        }
        return false;
    }
}
