package app.core;

/**
 * The channel settings a ProtocolHelper is built with.
 */
public interface ChannelConfig {
}
