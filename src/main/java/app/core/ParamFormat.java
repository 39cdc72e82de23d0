package app.core;

public final class ParamFormat {
    private ParamFormat() {
    }

    // surround(3, "params[", "] is null") gives "params[3] is null".
    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
