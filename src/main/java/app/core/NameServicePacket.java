package app.core;

public class NameServicePacket {
}
