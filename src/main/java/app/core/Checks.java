package app.core;

public class Checks {
    public static void invalidWireType() {
        throw InvalidMessageException.invalidWireType();
    }
}
