// Stands in for the device-provided androidx.window.extensions.layout.WindowLayoutInfo (not served).
package androidx.window.extensions.layout;

public class WindowLayoutInfo {
}
