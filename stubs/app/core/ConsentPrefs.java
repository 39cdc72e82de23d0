// Stands in for the UMP consent SDK's consent preferences (ad consent SDK, not served): plain.
package app.core;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class ConsentPrefs {
    public final SharedPreferences prefs;
    public final Set<String> writtenKeys = new HashSet<>();

    public ConsentPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
