package app.core;

/**
 * The folder a tree row of the file browser stands for; the row keeps it as its view tag.
 */
public final class FolderInfo {
}
