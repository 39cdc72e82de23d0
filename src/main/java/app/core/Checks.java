package app.core;

public class Checks {
}
