package app.core;

/**
 * Has no members; types implement it only so instanceof can test for it.
 */
public interface EmptyMarker {
    // Marker interface — no members
}
