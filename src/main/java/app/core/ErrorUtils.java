package app.core;

public class ErrorUtils {
}
