package app.core;

public class InvalidDataException {
}
