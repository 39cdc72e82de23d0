package app.core;

public interface QueryListener {
}
