package app.core;

/**
 * Interpolator of a single knot: every position gives the knot's values and a zero slope.
 */
public final class ConstantInterpolator extends CodecUtils {
    public double knot;
    public double[] values;

    @Override
    public final double value(double x) {
        return values[0];
    }

    @Override
    public final void valuesInto(double x, double[] valuesOut) {
        System.arraycopy(values, 0, valuesOut, 0, values.length);
    }

    @Override
    public final void valuesIntoFloat(double s, float[] out) {
        for (int i = 0; i < values.length; i++) {
            out[i] = (float) values[i];
        }
    }

    @Override
    public final double derivative(double x) {
        return 0.0d;
    }

    @Override
    public final void derivativesInto(double s, double[] out) {
        for (int i = 0; i < values.length; i++) {
            out[i] = 0.0d;
        }
    }

    @Override
    public final double[] getKnots() {
        return new double[]{knot};
    }
}
