package app.core;

public interface ChannelInfo {
}
