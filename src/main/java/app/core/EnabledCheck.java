package app.core;

/** Tells whether something is enabled. */
public interface EnabledCheck {
    boolean isEnabled();
}
