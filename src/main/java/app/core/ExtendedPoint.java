package app.core;

/**
 * An Ed25519 point in extended coordinates: first = projective X, Y, Z (a FreezeContext),
 * second = T, with X*Y = Z*T.
 */
public final class ExtendedPoint {
    public final FreezeContext first = new FreezeContext(8);
    public final long[] second = new long[10];

    /** out = (X*T, Y*Z, Z*T, X*Y) of a completed point (X, Y, Z, T). */
    public static void loadFrom(ExtendedPoint out, GroupPoint point) {
        FreezeContext.setFrom(out.first, point);
        FreezeContext xyz = (FreezeContext) point.first;
        PermissionHelper.multiply(out.second, (long[]) xyz.first, (long[]) xyz.second);
    }
}
