package app.core;

public abstract class BaseContext {
}
