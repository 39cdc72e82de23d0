package app.core;

/**
 * The NIST elliptic curves an ECDSA key can use.
 */
public final class CurveType {
    public static final CurveType NIST_P256 = new CurveType("NIST_P256");
    public static final CurveType NIST_P384 = new CurveType("NIST_P384");
    public static final CurveType NIST_P521 = new CurveType("NIST_P521");
    public final String name;

    private CurveType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
