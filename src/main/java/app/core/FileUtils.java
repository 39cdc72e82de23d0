package app.core;

public class FileUtils {
}
