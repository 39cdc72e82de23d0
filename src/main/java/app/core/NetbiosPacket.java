package app.core;

public class NetbiosPacket {
}
