// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class ConnectionManager {
    public static void execute(ConnectionEventTask p0) { }
    public static void execute(DisconnectionEventTask p0) { }
}
