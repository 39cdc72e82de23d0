package app.core;

public class Failures {
}
