package app.core;

public interface ValueProvider {

    Object create(boolean isEnabled, Continuation continuation);
}
