package app.core;

public class InputData {
}
