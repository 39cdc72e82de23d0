package app.core;

import java.util.List;

/** A list of installed-app entries handed to a background job. */
public final class AppEntryList {
    public final List<AppInfo2> entries;

    public AppEntryList(List<AppInfo2> entries) {
        this.entries = entries;
    }
}
