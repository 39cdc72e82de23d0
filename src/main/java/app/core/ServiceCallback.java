package app.core;

/**
 * Work to run once the system helper service is bound; helper is null when binding timed out.
 */
public interface ServiceCallback {
    void run(SystemHelperInterface helper);
}
