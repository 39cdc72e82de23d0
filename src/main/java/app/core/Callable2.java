package app.core;

public interface Callable2 {
}
