package app.core;

/** NIST curves. */
public enum NistCurve {
    /**
     * Declaration order fixes ordinal(), so reordering changes those values.
     */
    NIST_P256,
    NIST_P384,
    NIST_P521
}
