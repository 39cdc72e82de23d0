package app.core;

/**
 * One row of the profile table: its id, its flags (1 = boot profile, 2 = applied over the boot
 * profile, 4 = applies with the screen off) and its text, which holds the name on the first line,
 * the profile's config on the second and the extra (screen-on) config on the third.
 */
public final class ProfileRecord {
    public long id = -1;
    public long flags;
    public final String name;
    public final ProfileConfig config;
    public final ProfileConfig extraConfig;

    public ProfileRecord(String text) {
        String[] parts = (text != null ? text : "").split("\n", 3);
        name = parts[0];
        config = new ProfileConfig(parts.length > 1 ? parts[1] : "");
        extraConfig = parts.length > 2 ? new ProfileConfig(parts[2]) : null;
    }
}
