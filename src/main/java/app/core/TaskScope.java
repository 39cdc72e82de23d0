package app.core;

public class TaskScope {
}
