package app.core;

public interface PathContext {
}
