package app.core;

/**
 * Accepts the known numbers of an enum field of a stored record: zero and up.
 */
public final class FieldVerifier {
    public static final FieldVerifier INSTANCE = new FieldVerifier();

    public boolean isInRange(int number) {
        return number >= 0;
    }
}
