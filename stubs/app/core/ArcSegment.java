// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class ArcSegment {
    public Object derivativeX;
    public Object derivativeY;
    public Object endX;
    public Object inverseRange;
    public Object isLinear;
    public Object isReversed;
    public Object lengthScale;
    public Object lookupTable;
    public static Object scratch;
    public Object signedDx;
    public Object signedDy;
    public Object startX;
    public Object totalLength;
    public Object x0;
    public Object x1;
    public Object y0;
    public Object y1;
    public static void currentDx() { }
    public static void currentDy() { }
    public static void currentX() { }
    public static void currentY() { }
    public void linearX(double p0) { }
    public void linearY(double p0) { }
    public void seek(double p0) { }
}
