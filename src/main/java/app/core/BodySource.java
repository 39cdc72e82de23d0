package app.core;

/**
 * The media type of a request body.
 */
public interface BodySource {
}
