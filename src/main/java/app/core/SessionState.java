package app.core;

public interface SessionState {
}
