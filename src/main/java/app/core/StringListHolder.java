package app.core;

import java.util.ArrayList;

/**
 * An app of the permissions tab: keys are its requested permissions, values the ones blocked,
 * items the permission entries shown under it.
 **/
public final class StringListHolder extends AppInfo2 {
    public String[] keys;
    public String[] values;
    public ArrayList items;
    public boolean highlighted;
}
