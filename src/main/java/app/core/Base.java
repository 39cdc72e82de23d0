package app.core;

public class Base {
}
