package app.core;

public class LogChannel {
}
