package app.core;

public interface Countable {
}
