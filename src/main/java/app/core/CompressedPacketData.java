package app.core;

public class CompressedPacketData {
}
