package app.core;

public class EncryptedPacketData {
}
