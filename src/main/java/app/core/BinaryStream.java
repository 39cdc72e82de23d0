package app.core;

public class BinaryStream {
}
