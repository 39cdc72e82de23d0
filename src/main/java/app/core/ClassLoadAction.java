package app.core;

public class ClassLoadAction {
}
