package app.core;

public interface SortOrder {
}
