package app.core;

/**
 * Straight lines between neighbouring knots; outside the knots the end segments are extended.
 * buffer holds one slot per value dimension and is scratch space of valuesIntoFloat, so those
 * calls on one instance must not overlap.
 */
public final class LinearInterpolator extends CodecUtils {
    public double[] buffer;
    public double[] knots;
    public double[][] values;

    /** Index of the segment holding x, the end segments taking everything outside. */
    private int segment(double x) {
        int last = knots.length - 2;
        for (int s = 0; s < last; s++) {
            if (x < knots[s + 1]) {
                return s;
            }
        }
        return last;
    }

    @Override
    public final double value(double x) {
        int s = segment(x);
        double t = (x - knots[s]) / (knots[s + 1] - knots[s]);
        return values[s][0] + (values[s + 1][0] - values[s][0]) * t;
    }

    @Override
    public final void valuesInto(double x, double[] valuesOut) {
        int s = segment(x);
        double t = (x - knots[s]) / (knots[s + 1] - knots[s]);
        for (int dim = 0; dim < buffer.length; dim++) {
            valuesOut[dim] = values[s][dim] + (values[s + 1][dim] - values[s][dim]) * t;
        }
    }

    @Override
    public final void valuesIntoFloat(double x, float[] out) {
        valuesInto(x, buffer);
        for (int dim = 0; dim < buffer.length; dim++) {
            out[dim] = (float) buffer[dim];
        }
    }

    @Override
    public final double derivative(double x) {
        int s = segment(x);
        return (values[s + 1][0] - values[s][0]) / (knots[s + 1] - knots[s]);
    }

    @Override
    public final void derivativesInto(double x, double[] out) {
        int s = segment(x);
        double h = knots[s + 1] - knots[s];
        for (int dim = 0; dim < buffer.length; dim++) {
            out[dim] = (values[s + 1][dim] - values[s][dim]) / h;
        }
    }

    @Override
    public final double[] getKnots() {
        return knots;
    }
}
