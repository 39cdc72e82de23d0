package app.core;

/**
 * Parameter values that stand for "no proxy" and "no forced route".
 */
public final class RouteParams {
    public static final HttpHost NO_HOST = new HttpHost("127.0.0.255", 0, "no-host");
    public static final HttpRoute NO_ROUTE = new HttpRoute(NO_HOST, null, false);
}
