package app.core;

public class InputConverter {
}
