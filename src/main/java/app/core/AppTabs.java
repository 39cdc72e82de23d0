package app.core;

import android.content.Context;

import java.util.ArrayList;

/**
 * The tabs the user hid (ids joined by '|' under ui.hidden.tabs.apps), the interfaces a class
 * implements, and the banner size that fits a width.
 */
public final class AppTabs {
    public static String[] getHiddenTabs() {
        String list = Prefs.getSettings().getString("ui.hidden.tabs.apps", "", false);
        return list.length() == 0 ? new String[0] : list.split("\\|");
    }

    public static String[] getTabIds() {
        return getHiddenTabs();
    }

    /** Adds every interface cls implements, and the interfaces they extend, once each. */
    public static void collectInterfaces(Class cls, ArrayList hierarchy) {
        for (Class iface : cls.getInterfaces()) {
            if (!hierarchy.contains(iface)) {
                hierarchy.add(iface);
                collectInterfaces(iface, hierarchy);
            }
        }
    }

    /** A banner as wide as widthInDp, at the standard banner height. */
    public static BannerSize getAdaptiveSize(Context context, int widthInDp, int orientation) {
        return new BannerSize(widthInDp, BannerSize.DEFAULT.height);
    }
}
