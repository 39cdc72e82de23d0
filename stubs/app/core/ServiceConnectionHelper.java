// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class ServiceConnectionHelper {
    public Object listeners;
    public Object lock;
    public Object logger;
    public Object name;
    public Object ref;
    public void handler() { }
    public void resetConnection() { }
}
