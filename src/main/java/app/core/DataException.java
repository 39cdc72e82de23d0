package app.core;

/** Input that ends early or holds a value that cannot be read. */
public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }
}
