package app.core;

public class Durations {
}
