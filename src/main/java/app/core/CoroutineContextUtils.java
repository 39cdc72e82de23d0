package app.core;

public class CoroutineContextUtils {
}
