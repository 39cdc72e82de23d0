package app.core;

import android.view.View;
import android.view.Window;

import androidx.core.view.SoftwareKeyboardControllerCompat;

/**
 * Controls the system bars of a window through its decor view's system UI flags.
 */
public abstract class SystemBarController {
    public final Window window;
    public final SoftwareKeyboardControllerCompat keyboardController;

    public SystemBarController(Window window, SoftwareKeyboardControllerCompat keyboardController) {
        this.window = window;
        this.keyboardController = keyboardController;
    }

    public abstract void setTransparentStatusBar(boolean enabled);

    public final void setSystemUiFlag(int flag) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);
    }

    public final void clearSystemUiFlag(int flag) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flag);
    }
}
