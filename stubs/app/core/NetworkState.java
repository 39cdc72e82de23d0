// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class NetworkState {
    public Object isConnected;
    public Object isMetered;
    public Object isValidated;
}
