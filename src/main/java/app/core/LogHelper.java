package app.core;

public class LogHelper {
}
