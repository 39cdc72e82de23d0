package app.core;

public class TransformHeader {
}
