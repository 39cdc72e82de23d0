package app.core;

public class NegotiateResult {
}
