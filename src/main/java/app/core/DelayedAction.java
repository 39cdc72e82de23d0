package app.core;

public class DelayedAction {
}
