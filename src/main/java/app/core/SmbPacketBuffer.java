package app.core;

public class SmbPacketBuffer {
}
