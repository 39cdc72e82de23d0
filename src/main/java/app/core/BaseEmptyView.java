package app.core;

public abstract class BaseEmptyView {
}
