package app.core;

import java.util.ArrayList;

/**
 * One permission of the permissions tab, with the apps that request it.
 */
public final class SwitchTag implements Cloneable {
    /**
     * Short permission name, e.g. "INTERNET"
     */
    public String permission;
    public String label;
    public String description;
    public String title;
    public ArrayList apps = new ArrayList();

    @Override
    public SwitchTag clone() {
        try {
            return (SwitchTag) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
