package app.core;

/**
 * Named key options: output prefix variants and hash types.
 */
public final class AlgorithmOption {
    public static final AlgorithmOption NO_PREFIX = new AlgorithmOption("NO_PREFIX");
    public static final AlgorithmOption ID_PREFIX = new AlgorithmOption("TINK");
    public static final AlgorithmOption LEGACY_PREFIX = new AlgorithmOption("CRUNCHY");
    public static final AlgorithmOption SHA256 = new AlgorithmOption("SHA256");
    public static final AlgorithmOption SHA384 = new AlgorithmOption("SHA384");
    public static final AlgorithmOption SHA512 = new AlgorithmOption("SHA512");
    public final String name;

    private AlgorithmOption(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
