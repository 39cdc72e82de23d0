/*
 * Monotone cubic Hermite interpolation through sorted knots, where each knot holds a vector of
 * values. The constructor builds secants, then averages them into tangents, then shrinks those
 * tangents so no segment overshoots its end values. Each evaluation finds the segment containing
 * the position and applies h10, or h10Deriv divided by the segment width. Beyond the first and
 * last knot the curve continues as a straight line along the end derivative. value and derivative
 * read only dimension 0, while the Into methods fill every dimension of a caller array. The linear
 * branches of those methods overwrite the shared slopes buffer on each call.
 */
package app.core;

public final class MonotoneCubicSpline extends CodecUtils {
    /**
     * Scratch buffer with one entry per dimension, filled by derivativesInto when extrapolating.
     */
    public final double[] slopes;
    /**
     * Must be strictly increasing with at least two entries; otherwise the divisions fail or index
     * count-2 is negative. Stored without copying.
     */
    public final double[] knots;
    /**
     * One row per knot; every row has the same length as row 0.
     */
    public final double[][] values;
    public final double[][] tangents;

    public MonotoneCubicSpline(double[] knots, double[][] values) {
        int count = knots.length;
        int dimensions = values[0].length;
        this.slopes = new double[dimensions];
        int segments = count - 1;
        double[][] secants = new double[segments][];
        for (int s = 0; s < segments; s++) {
            secants[s] = new double[dimensions];
        }
        double[][] tangents = new double[count][];
        for (int k = 0; k < count; k++) {
            tangents[k] = new double[dimensions];
        }
        for (int dim = 0; dim < dimensions; dim++) {
            for (int s = 0; s < segments; s++) {
                // Each secant is rise over run. Example: knots 0,1,2 with values 0,1,3 give
                // secants 1 and 2.
                secants[s][dim] = (values[s + 1][dim] - values[s][dim]) / (knots[s + 1] - knots[s]);
                if (s == 0) {
                    tangents[s][dim] = secants[s][dim];
                } else {
                    // An interior tangent is the mean of its two neighbouring secants. In the
                    // example the tangents are 1, 1.5 and 2.
                    tangents[s][dim] = (secants[s][dim] + secants[s - 1][dim]) * 0.5d;
                }
            }
            // The last tangent copies the last secant, as the first copies the first.
            tangents[count - 1][dim] = secants[count - 2][dim];
        }
        // Flatten or scale tangents so each segment stays monotone
        for (int s = 0; s < segments; s++) {
            for (int dim = 0; dim < dimensions; dim++) {
                double secant = secants[s][dim];
                // A flat segment gets zero tangents at both ends so the curve cannot bulge between
                // equal values. Segment s writes tangents[s+1] before segment s+1 reads it.
                if (secant == 0.0d) {
                    tangents[s][dim] = 0.0d;
                    tangents[s + 1][dim] = 0.0d;
                } else {
                    double alpha = tangents[s][dim] / secant;
                    int next = s + 1;
                    double beta = tangents[next][dim] / secant;
                    double hypot = Math.hypot(alpha, beta);
                    // If the point (alpha, beta) lies outside the circle of radius 3, both
                    // tangents are scaled onto that circle. Example: secant 1 and tangents 3 and 3
                    // give hypot ≈ 4.243 and scale ≈ 0.707, so both tangents become ≈ 2.121.
                    if (hypot > 9.0d) {
                        double scale = 3.0d / hypot;
                        tangents[s][dim] = alpha * scale * secant;
                        tangents[next][dim] = scale * beta * secant;
                    }
                }
            }
        }
        this.knots = knots;
        this.values = values;
        this.tangents = tangents;
    }

    // Evaluates a cubic Hermite segment of width h at the normalized position t
    public static double h10(double h, double t, double y1, double y2, double tangent1, double tangent2) {
        // At t=0 the sum reduces to y1, and at t=1 to y2. The h factors turn the per-x tangents
        // into per-t units.
        double tSquared = t * t;
        double tCubed = tSquared * t;
        double threeTSquared = 3.0d * tSquared;
        double hTangent2 = h * tangent2;
        double hTangent1 = h * tangent1;
        return hTangent1 * t + (tCubed * hTangent1 + (hTangent2 * tCubed + (tCubed * 2.0d * y1 + (threeTSquared * y2 + -2.0d * tCubed * y2) - threeTSquared * y1 + y1)) - hTangent2 * tSquared
                - h * 2.0d * tangent1 * tSquared);
    }

    // Derivative of a cubic Hermite segment with respect to t; divide by h for the slope
    public static double h10Deriv(double h, double t, double y1, double y2, double tangent1, double tangent2) {
        // At t=0 this gives h·tangent1, so dividing by h recovers tangent1.
        double tSquared = t * t;
        double sixT = t * 6.0d;
        double threeH = 3.0d * h;
        return h * tangent1 + (threeH * tangent1 * tSquared + (threeH * tangent2 * tSquared + (6.0d * tSquared * y1 + (sixT * y2 + -6.0d * tSquared * y2) - sixT * y1))
                - 2.0d * h * tangent2 * t - 4.0d * h * tangent1 * t);
    }

    @Override
    public final double value(double d) {
        double[] knots = this.knots;
        int length = knots.length;
        double first = knots[0];
        double[][] values = this.values;
        double start;
        double offset;
        double slope;
        // Outside the knot range the curve is extended linearly
        if (d <= first) {
            start = values[0][0];
            offset = d - first;
            slope = derivative(first);
        } else {
            length--;
            double last = knots[length];
            // This test is also true for NaN. Then no segment matches and the method falls through
            // to return 0.
            if (!(d >= last)) {
                for (int s = 0; s < length; s++) {
                    double x0 = knots[s];
                    // An exact knot hit returns the stored value without evaluating the
                    // polynomial.
                    if (d == x0) {
                        return values[s][0];
                    }
                    int next = s + 1;
                    double x1 = knots[next];
                    if (d < x1) {
                        double h = x1 - x0;
                        double[][] tangents = this.tangents;
                        // Example with knots 0,1,2 and values 0,1,3: d=1.5 selects segment 1, with
                        // h=1 and t=0.5.
                        return h10(h, (d - x0) / h, values[s][0], values[next][0], tangents[s][0], tangents[next][0]);
                    }
                }
                return 0.0d;
            }
            start = values[length][0];
            offset = d - last;
            slope = derivative(last);
        }
        // Linear extension from the end value. Example: d=-1 with first knot 0 gives values[0][0]
        // - derivative(0).
        return slope * offset + start;
    }

    @Override // app.core.CodecUtils
    public final void valuesInto(double d, double[] out) {
        double[] knots = this.knots;
        int length = knots.length;
        double[][] values = this.values;
        int dimensions = values[0].length;
        double first = knots[0];
        double[] slopes = this.slopes;
        if (d <= first) {
            derivativesInto(first, slopes);
            for (int dim = 0; dim < dimensions; dim++) {
                out[dim] = (d - knots[0]) * slopes[dim] + values[0][dim];
            }
        } else {
            length--;
            double last = knots[length];
            if (!(d >= last)) {
                for (int s = 0; s < length; s++) {
                    // An exact knot copies the stored values. The loop then carries on, and the d
                    // < x1 branch rewrites the same numbers through h10 at t=0.
                    if (d == knots[s]) {
                        for (int dim = 0; dim < dimensions; dim++) {
                            out[dim] = values[s][dim];
                        }
                    }
                    int next = s + 1;
                    double x1 = knots[next];
                    if (d < x1) {
                        double x0 = knots[s];
                        double h = x1 - x0;
                        double t = (d - x0) / h;
                        double[][] tangents = this.tangents;
                        for (int dim = 0; dim < dimensions; dim++) {
                            out[dim] = h10(h, t, values[s][dim], values[next][dim], tangents[s][dim], tangents[next][dim]);
                        }
                        return;
                    }
                }
                // When no segment matches, as for NaN, out keeps its previous contents.
                return;
            }
            derivativesInto(last, slopes);
            for (int dim = 0; dim < dimensions; dim++) {
                out[dim] = (d - knots[length]) * slopes[dim] + values[length][dim];
            }
        }
    }

    @Override // app.core.CodecUtils
    public final void valuesIntoFloat(double d, float[] out) {
        double[] knots = this.knots;
        int length = knots.length;
        double[][] values = this.values;
        int dimensions = values[0].length;
        double first = knots[0];
        double[] slopes = this.slopes;
        if (d <= first) {
            derivativesInto(first, slopes);
            for (int dim = 0; dim < dimensions; dim++) {
                out[dim] = (float) ((d - knots[0]) * slopes[dim] + values[0][dim]);
            }
        } else {
            length--;
            double last = knots[length];
            if (!(d >= last)) {
                for (int s = 0; s < length; s++) {
                    if (d == knots[s]) {
                        for (int dim = 0; dim < dimensions; dim++) {
                            out[dim] = (float) values[s][dim];
                        }
                    }
                    int next = s + 1;
                    double x1 = knots[next];
                    if (d < x1) {
                        double x0 = knots[s];
                        double h = x1 - x0;
                        double t = (d - x0) / h;
                        double[][] tangents = this.tangents;
                        for (int dim = 0; dim < dimensions; dim++) {
                            out[dim] = (float) h10(h, t, values[s][dim], values[next][dim], tangents[s][dim], tangents[next][dim]);
                        }
                        return;
                    }
                }
                return;
            }
            derivativesInto(last, slopes);
            for (int dim = 0; dim < dimensions; dim++) {
                out[dim] = (float) ((d - knots[length]) * slopes[dim] + values[length][dim]);
            }
        }
    }

    @Override
    public final double derivative(double d) {
        double[] knots = this.knots;
        int length = knots.length;
        double x = knots[0];
        // Clamp the position to the knot range
        if (!(d < x)) {
            x = knots[length - 1];
            if (!(d >= x)) {
                x = d;
            }
        }
        // Because the test x <= x1 is inclusive, an interior knot is evaluated at t=1 of the
        // segment on its left. A NaN position matches no segment and yields 0.
        for (int s = 0; s < length - 1; s++) {
            int next = s + 1;
            double x1 = knots[next];
            if (x <= x1) {
                double x0 = knots[s];
                double xRange = x1 - x0;
                // h10Deriv gives the rate per unit t; dividing by the segment width converts it to
                // per unit x.
                return h10Deriv(xRange, (x - x0) / xRange, this.values[s][0], this.values[next][0], this.tangents[s][0], this.tangents[next][0]) / xRange;
            }
        }
        return 0.0d;
    }

    @Override // app.core.CodecUtils
    public final void derivativesInto(double d, double[] out) {
        double[] knots = this.knots;
        int length = knots.length;
        double[][] values = this.values;
        int dimensions = values[0].length;
        double x = knots[0];
        // Clamp the position to the knot range
        if (!(d <= x)) {
            x = knots[length - 1];
            if (!(d >= x)) {
                x = d;
            }
        }
        for (int s = 0; s < length - 1; s++) {
            int next = s + 1;
            double x1 = knots[next];
            if (x <= x1) {
                double x0 = knots[s];
                double h = x1 - x0;
                double t = (x - x0) / h;
                for (int dim = 0; dim < dimensions; dim++) {
                    double[][] tangents = this.tangents;
                    out[dim] = h10Deriv(h, t, values[s][dim], values[next][dim], tangents[s][dim], tangents[next][dim]) / h;
                }
                return;
            }
        }
    }

    @Override // app.core.CodecUtils
    public final double[] getKnots() {
        return this.knots;
    }
}
