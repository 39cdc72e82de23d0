package app.core;

/**
 * Told to refresh what it shows once a task changed the apps; success tells whether all went well.
 */
public interface Refreshable {
    void refresh(boolean success);
}
