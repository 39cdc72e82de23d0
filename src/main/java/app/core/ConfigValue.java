package app.core;

/** A value that a ConfigSource gives. */
public interface ConfigValue {
}
