package app.core;

public interface Writable {
}
