package app.core;

public class AppLoggerFactory {
}
