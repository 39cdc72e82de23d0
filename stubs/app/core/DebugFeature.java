// Stands in for the UMP consent SDK's debug feature names (ad consent host, not served): plain.
package app.core;

public enum DebugFeature {
    PREVIEWING_DEBUG_MESSAGES
}
