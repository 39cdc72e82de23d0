package app.core;

/**
 * The header fields a Codec2 parses a message's bytes with.
 */
public interface HeaderParams {
}
