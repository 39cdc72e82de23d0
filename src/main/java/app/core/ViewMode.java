package app.core;

public interface ViewMode {
}
