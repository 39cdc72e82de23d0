package app.core;

/**
 * The configuration SMB messages are built with; Data reads it from the "jcifs.*" properties.
 */
public abstract class NbtConfig {
}
