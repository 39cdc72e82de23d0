package app.core;

public class ErrorLogger {
}
