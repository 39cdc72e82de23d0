package app.core;

public interface Node {
}
