package app.core;

import java.util.ArrayList;

/**
 * String List Holder
 **/
public final class StringListHolder extends AppInfo2 {
    public String[] keys;
    public String[] values;
    public ArrayList items;
}
