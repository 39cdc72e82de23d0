package app.core;

/**
 * One row of the release notes: a version header, or the text listed under that version.
 */
public final class VersionEntry {
    public final int kind;
    public boolean header;
    public String title;
    public Object text;

    public VersionEntry(int kind) {
        this.kind = kind;
    }
}
