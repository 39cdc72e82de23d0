package lib3c.controls.xposed;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;

/**
 * The logcat locker's overlay windows, used when Xposed is not active: one window per tag is laid
 * over the app being watched.
 */
public class LogcatReader {
    public final HashMap<String, View> overlays = new HashMap<>();
    public final WindowManager windowManager;

    public LogcatReader(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    // Applies changed window flags to the overlay of the tag, if it is shown
    public static void applyFlagsBridge(LogcatReader reader, String tag, WindowManager.LayoutParams params) {
        View view = reader.overlays.get(tag);
        if (view != null) {
            reader.windowManager.updateViewLayout(view, params);
        }
    }

    // Back on an overlay closes it and shows the home screen instead of the locked app
    public static boolean dispatchKey(LogcatReader reader, WindowManager.LayoutParams params, String tag, View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            reader.overlays.remove(tag);
            reader.windowManager.removeView(view);
            view.getContext().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }

    // Hides the system bars behind an overlay's view
    public static class ImmersiveListener {
        public final View view;

        public ImmersiveListener(View view) {
            this.view = view;
        }

        public static void invokeImmersive(ImmersiveListener listener) {
            listener.view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
