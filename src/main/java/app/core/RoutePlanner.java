package app.core;

/**
 * Works out the route of a request to its target host.
 */
public interface RoutePlanner {
    HttpRoute determineRoute(HttpHost target, HttpEntityEnclosingRequest request) throws HttpException;
}
