package app.core;

public interface FilterableList {
}
