/*
 * Twelve constant instances of a Marker2 implementation that has no fields and no equals override.
 * They carry no data, differ only by reference, and are each created once when the class loads.
 */
package app.core;

public final class MarkerType implements Marker2 {
    public static final MarkerType MARKER_A = new MarkerType();
    public static final MarkerType MARKER_B = new MarkerType();
    public static final MarkerType MARKER_C = new MarkerType();
    public static final MarkerType MARKER_D = new MarkerType();
    public static final MarkerType MARKER_E = new MarkerType();
    public static final MarkerType MARKER_F = new MarkerType();
    public static final MarkerType MARKER_G = new MarkerType();
    public static final MarkerType MARKER_H = new MarkerType();
    public static final MarkerType MARKER_I = new MarkerType();
    public static final MarkerType MARKER_J = new MarkerType();
    public static final MarkerType MARKER_K = new MarkerType();
    public static final MarkerType MARKER_L = new MarkerType();
}
