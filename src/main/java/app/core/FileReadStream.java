package app.core;

public class FileReadStream {
}
