package app.core;

public class TaskWorker {
}
