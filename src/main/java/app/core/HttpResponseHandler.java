package app.core;

import java.io.IOException;

/** Turns an HTTP response into the caller's result. */
public interface HttpResponseHandler {
    Object readResources(ServerResponse response) throws IOException;
}
