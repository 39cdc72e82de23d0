// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.hardware.graphics.common.Transform;

public class Styleable {
    public static Object PROPERTY_SET;
    public static Object Transform;
    public static Object transitionAttrs;
}
