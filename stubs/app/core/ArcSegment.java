// Stands in for constraintlayout's ArcCurveFit.ArcSegment (a private class in the served library).
package app.core;

public final class ArcSegment {
    /** Normalised arc-length samples, one per degree, shared while a segment is built. */
    public static final double[] scratch = new double[91];
    public double startX;
    public double endX;
    public double inverseRange;
    public double x0;
    public double x1;
    public double y0;
    public double y1;
    /** Slope when linear; the ellipse centre when an arc. */
    public double derivativeX;
    public double derivativeY;
    public double signedDx;
    public double signedDy;
    public double totalLength;
    public double lengthScale;
    public double[] lookupTable;
    public boolean isReversed;
    public boolean isLinear;
    private double sin;
    private double cos;

    public void seek(double time) {
        double percent = (isReversed ? endX - time : time - startX) * inverseRange;
        double angle = Math.PI * 0.5 * lookup(percent);
        sin = Math.sin(angle);
        cos = Math.cos(angle);
    }

    public double currentX() {
        return derivativeX + signedDx * sin;
    }

    public double currentY() {
        return derivativeY + signedDy * cos;
    }

    public double currentDx() {
        double vx = signedDx * cos;
        double vy = -signedDy * sin;
        double norm = lengthScale / Math.hypot(vx, vy);
        return isReversed ? -vx * norm : vx * norm;
    }

    public double currentDy() {
        double vx = signedDx * cos;
        double vy = -signedDy * sin;
        double norm = lengthScale / Math.hypot(vx, vy);
        return isReversed ? -vy * norm : vy * norm;
    }

    public double linearX(double time) {
        double t = (time - startX) * inverseRange;
        return x0 + t * (x1 - x0);
    }

    public double linearY(double time) {
        double t = (time - startX) * inverseRange;
        return y0 + t * (y1 - y0);
    }

    private double lookup(double v) {
        if (v <= 0.0D) {
            return 0.0D;
        }
        if (v >= 1.0D) {
            return 1.0D;
        }
        double pos = v * (lookupTable.length - 1);
        int index = (int) pos;
        return lookupTable[index] + (pos - index) * (lookupTable[index + 1] - lookupTable[index]);
    }
}
