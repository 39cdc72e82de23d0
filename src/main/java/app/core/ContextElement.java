package app.core;

public interface ContextElement {
}
