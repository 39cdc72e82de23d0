package app.core;

/**
 * An app row of the events tab: the apps listening to the chosen event, or a boot app.
 */
public class EventAppEntry extends AppInfo {
    public int appType;
    public boolean componentsEnabled;
    /**
     * Boot apps launched in front, after the home screen is shown
     */
    public boolean front;
    public boolean frontBoot;
    public boolean visible;
}
