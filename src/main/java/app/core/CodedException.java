package app.core;

/** An unchecked failure carrying a code and a sub-code. */
public class CodedException extends RuntimeException {
    public final int code;
    public final int subCode;

    public CodedException(int code, int subCode) {
        super("Error " + code + "/" + subCode);
        this.code = code;
        this.subCode = subCode;
    }
}
