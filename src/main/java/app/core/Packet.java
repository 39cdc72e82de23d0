package app.core;

public interface Packet {
}
