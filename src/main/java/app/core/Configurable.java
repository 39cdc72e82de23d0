package app.core;

public interface Configurable {
}
