package app.core;

import java.util.Collection;

/**
 * A response as the authentication code sees it: the challenges of its WWW-Authenticate headers.
 */
public class ResponseHolder {
    public Collection authenticateHeaders;
}
