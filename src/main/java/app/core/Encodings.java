package app.core;

public class Encodings {
}
