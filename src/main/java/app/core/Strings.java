package app.core;

public class Strings {
}
