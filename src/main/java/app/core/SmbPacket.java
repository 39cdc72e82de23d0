package app.core;

public class SmbPacket {
}
