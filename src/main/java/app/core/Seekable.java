package app.core;

public interface Seekable extends EnabledCallback {
}
