package app.core;

public class ElementVector {
}
