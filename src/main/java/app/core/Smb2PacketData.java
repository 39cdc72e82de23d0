package app.core;

public class Smb2PacketData {
}
