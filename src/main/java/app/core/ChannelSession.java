/*
 * Pairs a channel with its session state in two mutable public fields.
 */
package app.core;

public final class ChannelSession implements Bindable {
    public ChannelInfo channel;
    public SessionState session;
}
