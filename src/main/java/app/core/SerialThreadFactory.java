package app.core;

public class SerialThreadFactory {
}
