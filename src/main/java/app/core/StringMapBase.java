package app.core;

import java.util.HashMap;

/** Named parameters, kept in map. */
public class StringMapBase {
    public final HashMap map = new HashMap();
}
