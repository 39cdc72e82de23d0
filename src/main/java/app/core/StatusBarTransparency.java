/*
 * When enabled, clears and adds window flags and sets system UI flag 16. When disabled, it only
 * clears flag 16 and leaves the window flags as they are.
 */
package app.core;

import android.view.Window;

public final class StatusBarTransparency extends SystemBarController {
  @Override
  public final void setTransparentStatusBar(boolean enabled) {
    if (enabled) {
      // Stop translucent navigation, draw bar backgrounds, then set system UI flag 16.
      Window window = this.window;
      window.clearFlags(134217728);
      window.addFlags(Integer.MIN_VALUE);
      this.setSystemUiFlag(16);
    } else {
      this.clearSystemUiFlag(16);
    }

  }

  public StatusBarTransparency(Window window, androidx.core.view.SoftwareKeyboardControllerCompat support) {
    super(window, support);
  }
}
