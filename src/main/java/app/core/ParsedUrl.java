package app.core;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A parsed http or https URL.
 */
public final class ParsedUrl {
    public final String url;

    public ParsedUrl(String url) {
        this.url = url;
    }

    public URI toUri() {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
