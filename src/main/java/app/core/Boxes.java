package app.core;

public class Boxes {
}
