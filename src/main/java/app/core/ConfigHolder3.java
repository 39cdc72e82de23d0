/*
 * Holds a RequestHeader, an item list, RequestExtras and a token, all set once by the constructor;
 * the list is stored as passed, so later changes to it show through.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigHolder3 {

    public static final int DEFAULT_FLAGS = 0;
    public final RequestHeader info;
    public final List items;
    public final RequestExtras extras;
    public final String token;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public ConfigHolder3(RequestHeader info, List items, RequestExtras extras, String token) {
        this.info = info;
        this.items = items;
        this.extras = extras;
        this.token = token;
    }
}
