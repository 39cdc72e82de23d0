package app.core;

public class FileFactory {
}
