package app.core;

public class Polynomial {
}
