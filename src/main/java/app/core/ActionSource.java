package app.core;

public interface ActionSource {
}
