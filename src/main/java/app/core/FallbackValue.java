package app.core;

public class FallbackValue {
}
