package app.core;

/**
 * The body sent with the request a response answers.
 */
public interface RequestBody {
}
