package app.core;

import java.util.ArrayList;

/** An app row of the event, startup, process and cache lists: the app record plus that list's state. */
public class AppInfo extends AppInfo2 {
    public String key;
    public String packageKey;
    public String progress;
    public ArrayList events;
    public ArrayList components;
    public long timestamp;
    public long cacheSize;
    public boolean expanded;
    public boolean opensDetails;
    public boolean startupDisabled;
    public boolean dimmed;
    public boolean primary;
}
