package app.core;

public class TaskExecutor {
}
