package app.core;

public interface ValueSource {
    Object get();
}
