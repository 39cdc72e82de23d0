package app.core;

public interface Child {
}
