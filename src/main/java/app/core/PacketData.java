package app.core;

public class PacketData {
}
