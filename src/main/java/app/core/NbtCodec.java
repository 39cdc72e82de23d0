package app.core;

public class NbtCodec {
}
