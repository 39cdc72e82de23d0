package app.core;

public class FallbackExecutor {
}
