package app.core;

import android.view.View;

/** The API 30+ form of the view helper: it acts on rootView. */
public final class ModernViewHelper {
    public final int kind;
    public View rootView;

    public ModernViewHelper(int kind, View rootView) {
        this.kind = kind;
        this.rootView = rootView;
    }
}
