package app.core;

public abstract class ValueConverter extends PathUtils {
}
