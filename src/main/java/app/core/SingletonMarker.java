/*
 * Six distinct shared instances of a stateless Marker2; they declare no fields or equals method,
 * so they differ only by identity.
 */
package app.core;

public final class SingletonMarker implements Marker2 {
    public static final SingletonMarker alpha = new SingletonMarker();
    public static final SingletonMarker beta = new SingletonMarker();
    public static final SingletonMarker gamma = new SingletonMarker();
    public static final SingletonMarker delta = new SingletonMarker();
    public static final SingletonMarker epsilon = new SingletonMarker();
    public static final SingletonMarker zeta = new SingletonMarker();
}
