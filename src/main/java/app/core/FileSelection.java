/*
 * Holds the inputs of a file operation: source and target entries, copy, compress and recursive
 * flags, a listener, a list of entries with optional names and a list of child entries.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class FileSelection {

    @SuppressWarnings("unused")
    public void addChild(FileEntry source) {
        ((ArrayList<FileEntry>) children).add(source);
    }

    public void add(FileEntry source) {
        addEntry(source);
    }

    /**
     * Each entry is wrapped with a null name, unlike addEntryWithName.
     */
    public void addEntry(FileEntry source) {
        ((ArrayList<EntryName>)entries).add(new EntryName(source, null));
    }

    public void addEntries(ArrayList<FileEntry> sources) {
        for (int i = 0, l = sources.size(); i < l; i++) {
            ((ArrayList<EntryName>)entries).add(new EntryName(sources.get(i), null));
        }
    }

    public void addEntryWithName(FileEntry source, String name) {
        ((ArrayList<EntryName>)entries).add(new EntryName(source, name));
    }

    /**
     * Leaves entries and children null, so the add methods throw NullPointerException on an
     * instance built this way; only the six-argument constructor creates both lists.
     */
    public FileSelection() {
    }

    public FileSelection(FileBase source, boolean old, FileBase destination, boolean copy, boolean compress, ActivityActionHandler activityActionHandler) {
        this.entries = new ArrayList<EntryName>();
        // The old argument becomes the recursive flag.
        this.recursive = old;
        this.source = source;
        this.target = destination;
        this.copy = copy;
        this.compress = compress;
        this.listener = activityActionHandler;
        this.children = new ArrayList<FileEntry>();
    }

    public boolean recursive;
    public Comparable target;
    public Object source;
    public Object result;
    public boolean copy;
    public boolean compress;
    public Serializable entries;
    public Object children;
    public Object listener;
}
