package app.core;

public class InvalidArgumentHandler {
}
