package app.core;

public class NegotiateContext {
}
