package app.core;

/** An item that ChannelHandler.process walks over; ContinuationState keeps the current one across suspension. */
public interface ChannelItem {
}
