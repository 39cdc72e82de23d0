package app.core;

public class NullCheckHelper {
}
