package app.core;

public interface KeySource {
}
