package app.core;

public class Complex {
}
