package app.core;

public class TaskBase {
}
