// Stands in for a Google sign-in internal (sign-in, not served): plain.
package app.core;

public class RequestPolicy {
    public static final RequestPolicy DEFAULT = new RequestPolicy();
}
