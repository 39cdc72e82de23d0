package app.core;

public interface InsetsListener {
}
