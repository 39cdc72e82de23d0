package app.core;

public class ChannelConfig {
}
