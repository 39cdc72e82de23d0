// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public interface EntryEmitter {
}
