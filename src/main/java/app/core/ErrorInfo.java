package app.core;

public class ErrorInfo {
}
