package app.core;

public class BoxReader {
}
