package app.core;

public class ParseFailure extends Exception {
    public ParseFailure(String message) {
        super(message);
    }
}
