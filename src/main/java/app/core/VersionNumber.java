/*
 * Parses a dotted four-part version into ints and joins them back with dots.
 */
package app.core;

public final class VersionNumber {
    public final int major;
    public final int minor;
    public final int patch;
    public final int build;

    public VersionNumber(String version) {
        String[] parts = version.split("\\.");
        major = Integer.parseInt(parts[0]);
        minor = Integer.parseInt(parts[1]);
        patch = Integer.parseInt(parts[2]);
        build = Integer.parseInt(parts[3]);
    }

    @Override
    public String toString() {
        StringBuilder version = new StringBuilder();
        version.append(major).append(".").append(minor).append(".").append(patch);
        return PathUtils.appendStringInt(version,".", build);
    }
}
