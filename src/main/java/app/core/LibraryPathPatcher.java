package app.core;

public class LibraryPathPatcher {
}
