package lib3c;

/** Where crash reports go: the file, the app version written with them, and the handlers. */
public final class lib3c_logger {
    /** Crash report file; set at application start. */
    public static String logFilePath;
    /** Version name written at the head of each crash report. */
    public static String appName;
    /** The handler that was installed before logSink, told of each crash after it is written. */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /** The installed crash writer; null until installed. */
    public static Thread.UncaughtExceptionHandler logSink;

    private lib3c_logger() {
    }
}
