// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.view.Window;

public class SystemBarController {
    public SystemBarController(Window p0, ControllerSupport p1) {
    }
}
