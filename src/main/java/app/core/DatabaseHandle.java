package app.core;

public interface DatabaseHandle {
}
