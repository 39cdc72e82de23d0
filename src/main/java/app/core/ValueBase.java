package app.core;

public abstract class ValueBase {
}
