package app.core;

public interface PacketSigner {
}
