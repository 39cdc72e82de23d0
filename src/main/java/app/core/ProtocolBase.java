package app.core;

public class ProtocolBase {
}
