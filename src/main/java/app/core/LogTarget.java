package app.core;

public class LogTarget {
}
