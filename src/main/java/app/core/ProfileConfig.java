package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A device profile's settings, key to value, kept in the text form "key=value;key=value".
 * Merging another config lets its values replace the ones already set; toString gives the text form.
 */
public final class ProfileConfig {
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public ProfileConfig(String text) {
        if (text == null) return;
        for (String entry : StringUtils.split(text, ';')) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                values.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
    }

    public ProfileConfig(ProfileConfig base, ProfileConfig extra) {
        merge(base);
        merge(extra);
    }

    public void merge(ProfileConfig other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (text.length() != 0) text.append(';');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
