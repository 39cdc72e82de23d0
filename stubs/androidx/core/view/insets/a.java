// Stands in for core's R8-shortened SystemBarStateMonitor (package-private in core 1.15+, absent from the served core 1.12).
package androidx.core.view.insets;

import android.view.View;

import androidx.core.graphics.Insets;

import java.util.ArrayList;

public class a {
    // The detector view that receives the window insets.
    public View a;
    // The registered callbacks.
    public final ArrayList b = new ArrayList();
    // The last insets seen, and the same ignoring visibility.
    public Insets c_3 = Insets.NONE;
    public Insets d = Insets.NONE;
}
