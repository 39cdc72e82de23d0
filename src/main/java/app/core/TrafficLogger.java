package app.core;

public class TrafficLogger {
}
