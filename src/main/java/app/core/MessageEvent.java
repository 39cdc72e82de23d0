package app.core;

public interface MessageEvent {
}
