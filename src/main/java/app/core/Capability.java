package app.core;

public interface Capability {
}
