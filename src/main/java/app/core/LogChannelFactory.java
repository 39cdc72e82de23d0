package app.core;

public class LogChannelFactory {
}
