// Stands in for the device-provided androidx.window.extensions.layout.DisplayFeature (not served).
package androidx.window.extensions.layout;

import android.graphics.Rect;

public interface DisplayFeature {
    Rect getBounds();
}
