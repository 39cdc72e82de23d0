package app.core;

public class ContextBinder {
}
