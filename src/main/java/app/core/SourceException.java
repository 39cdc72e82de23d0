package app.core;

public class SourceException {
}
