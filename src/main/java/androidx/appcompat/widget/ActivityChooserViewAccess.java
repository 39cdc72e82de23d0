// Reaches members the library keeps package-private for the app's copies in app.core.
package androidx.appcompat.widget;

public final class ActivityChooserViewAccess {

    private ActivityChooserViewAccess() {
    }

    public static ListPopupWindow listPopupWindow(ActivityChooserView view) {
        return view.getListPopupWindow();
    }
}
