/*
 * Splits an encoded key into four equal slices of the parameter size. The first two form a scalar
 * pair, and the last two the coordinates of a point.
 */
package app.core;

public final class PrivateKeyParameters extends BodyBase {
    public final ScalarPair privateScalar;
    public final CoordinatePair publicPoint;

    public PrivateKeyParameters(KeyParameters parameters, byte[] encoded) {
        super(parameters, true);
        int length = parameters.spec.getSize();
        // The encoding must be exactly four times the spec size. For example, size 32 needs 128
        // bytes, split at 32, 64 and 96.
        if (encoded.length != length * 4) {
            ThrowHelper.throwIllegalArgument("private key encoding does not match parameters");
            throw null;
        }
        this.privateScalar = new ScalarPair(Arrays2.copyRange(encoded, 0, length), Arrays2.copyRange(encoded, length, length * 2));
        this.publicPoint = new CoordinatePair(1, Arrays2.copyRange(encoded, length * 2, length * 3), Arrays2.copyRange(encoded, length * 3, length * 4));
    }
}
