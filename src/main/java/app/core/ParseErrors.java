package app.core;

public final class ParseErrors {
    private ParseErrors() {
    }

    public static void fail(String message) throws DecodeException {
        throw new DecodeException(message);
    }
}
