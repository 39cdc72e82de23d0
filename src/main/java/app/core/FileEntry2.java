package app.core;

public class FileEntry2 {
}
