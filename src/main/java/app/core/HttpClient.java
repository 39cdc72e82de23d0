package app.core;

/** Carries the LockHost (app actions dialog and its activity) that ClearCacheTask mode 0 works on. */
public class HttpClient {
    public Object managerContext;
}
