package app.core;

public class ExecutionContext {
}
