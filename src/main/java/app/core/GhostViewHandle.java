package app.core;

/**
 * A view drawn in an overlay in place of the real one during a transition.
 */
public interface GhostViewHandle {
    void setVisibility(int visibility);
}
