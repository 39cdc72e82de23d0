package app.core;

import org.json.JSONObject;

/**
 * One backup listed in a JSON catalog: its name and the path of its folder.
 */
public final class BackupEntry {
    public final String name;
    public final String path;

    public BackupEntry(JSONObject backup) {
        this.name = backup.optString("name");
        this.path = backup.optString("path");
    }
}
