package app.core;

public final class DefaultProvider {
}
