package app.core;

public class SourceResult {
}
