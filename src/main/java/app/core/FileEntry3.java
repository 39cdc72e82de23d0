package app.core;

public class FileEntry3 {
}
