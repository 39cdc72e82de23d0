package app.core;

import java.util.ArrayList;

/** The callbacks registered for one insets consumer. */
public final class CallbackGroup {
    public final ArrayList entries = new ArrayList();
}
