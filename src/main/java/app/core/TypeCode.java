package app.core;

/**
 * A numeric type code.
 */
public final class TypeCode {
    public final int code;

    public TypeCode(int code) {
        this.code = code;
    }
}
