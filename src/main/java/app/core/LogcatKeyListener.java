/*
 * Key listener that forwards each key event, together with the stored service, layout parameters
 * and tag, to the static LogcatReader.dispatchKey. The return value of that method reports whether
 * the event was consumed.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import lib3c.controls.xposed.lib3c_logcat_service;

public final class LogcatKeyListener implements View.OnKeyListener {
    public final lib3c.controls.xposed.LogcatReader service;
    public final WindowManager.LayoutParams layoutParams;
    public final String tag;

    public LogcatKeyListener(lib3c.controls.xposed.LogcatReader lecService, String str, WindowManager.LayoutParams layout) {
        this.service = lecService;
        this.layoutParams = layout;
        this.tag = str;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return lib3c.controls.xposed.LogcatReader.dispatchKey(this.service, this.layoutParams, this.tag, view, keyCode, event);
    }
}
