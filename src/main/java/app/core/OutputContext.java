package app.core;

public class OutputContext {
}
