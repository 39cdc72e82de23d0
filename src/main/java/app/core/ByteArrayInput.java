package app.core;

public class ByteArrayInput {
}
