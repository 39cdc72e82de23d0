package app.core;

public interface ProtocolSupport {
}
