package app.core;

public class RandomAccessHandle {
}
