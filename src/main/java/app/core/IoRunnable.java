package app.core;

public interface IoRunnable {
    void run() throws Exception;
}
