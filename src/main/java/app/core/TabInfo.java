package app.core;

import android.os.Bundle;

/**
 * One tab of a tab activity: its id, title, fragment class with arguments, the fragment once it
 * is made, and whether the user hid it.
 */
public final class TabInfo {
    public String tag;
    public String title;
    public Class<? extends AppFragment> fragmentClass;
    public Bundle arguments;
    public AppFragment fragment;
    public boolean hidden;
}
