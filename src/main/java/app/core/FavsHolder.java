package app.core;

/**
 * The favourite folders shown in a picker: their names and paths, index for index.
 */
public final class FavsHolder {
    public String[] favNames;
    public String[] favPaths;
}
