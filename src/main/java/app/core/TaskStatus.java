package app.core;

public class TaskStatus {
}
