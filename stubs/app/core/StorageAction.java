// Stands in for the UMP consent SDK's storage action from the server (ad consent SDK, not served): plain.
package app.core;

public final class StorageAction {
    public int type;
    public String payload;
}
