package app.core;

public class WriteBuffer {
}
