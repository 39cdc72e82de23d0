package app.core;

public class NegotiateContextType {
}
