package app.core;

public interface ResultConsumer {
}
