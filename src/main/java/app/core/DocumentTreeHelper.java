package app.core;

/**
 * Holds the document tree request in flight while the system tree picker is open.
 */
public final class DocumentTreeHelper {
    public static DocumentTreeRequest pendingRequest;

    private DocumentTreeHelper() {
    }
}
