package app.core;

public class LifecycleState {
}
