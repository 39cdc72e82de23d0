package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/** One shortcut / navigation entry: target activity and action, labels and its icons per style. */
public class NavBarItem {
    public final boolean isHeader;
    public final int id;
    public final Class activityClass;
    public final String action;
    public final String extraClassName;
    public final int flags;
    public final int icon;
    public final int iconRes;
    public final int mainIconRes;
    public final int oldIcon;
    public final int legacyIcon;
    public final int hueIconRes;
    public final int altIconRes;
    public final int lightIconRes;
    public int notificationIcon;
    public String label;
    public String primaryLabel;
    public String secondaryLabel;
    public boolean expandedByDefault;
    public boolean expanded;

    public NavBarItem(boolean isHeader, int id, Class activityClass, int icon, String action, String extraClassName,
                      int flags, int labelRes, int descriptionRes, int hueIconRes, int lightIconRes) {
        this.isHeader = isHeader;
        this.id = id;
        this.activityClass = activityClass;
        this.icon = icon;
        this.iconRes = icon;
        this.mainIconRes = icon;
        this.oldIcon = icon;
        this.legacyIcon = icon;
        this.action = action;
        this.extraClassName = extraClassName;
        this.flags = flags;
        this.hueIconRes = hueIconRes;
        this.altIconRes = hueIconRes;
        this.lightIconRes = lightIconRes;
        this.expandedByDefault = isHeader;
        Context context = lib3c_root.getAppContext();
        if (context != null) {
            if (labelRes != 0) label = primaryLabel = context.getString(labelRes);
            if (descriptionRes != 0) secondaryLabel = context.getString(descriptionRes);
        }
    }
}
