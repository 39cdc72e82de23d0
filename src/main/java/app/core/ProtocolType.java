package app.core;

public class ProtocolType {
}
