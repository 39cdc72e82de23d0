package app.core;

public class AppLogger {
}
