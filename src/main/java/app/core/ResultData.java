package app.core;

/**
 * An authentication result: the object it unlocked (or null) and how the user authenticated
 * (-1 unknown, 1 device credential, 2 biometric).
 */
public class ResultData {
    public final Object value;
    public final int type;

    public ResultData() {
        this(null, -1);
    }

    public ResultData(Object value, int type) {
        this.value = value;
        this.type = type;
    }
}
