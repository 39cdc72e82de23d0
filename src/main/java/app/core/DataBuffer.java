package app.core;

public class DataBuffer {
}
