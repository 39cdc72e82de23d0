package app.core;

public interface SelectionState {
}
