package app.core;

/** A position or length that is not a whole number of units of the data being read. */
public final class MisalignedLengthException extends Exception {

    public MisalignedLengthException() {
        super("Length is not a multiple of the unit size");
    }
}
