package app.core;

public class WriterOutput {
}
