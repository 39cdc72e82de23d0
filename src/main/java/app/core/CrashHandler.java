package app.core;

import lib3c.lib3c_logger;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/** Appends an uncaught exception to the crash report file, then hands it to the previous handler. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(lib3c_logger.logFilePath, true))) {
            writer.println(new Date() + " " + lib3c_logger.appName + " in thread " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        Thread.UncaughtExceptionHandler previous = lib3c_logger.defaultExceptionHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
