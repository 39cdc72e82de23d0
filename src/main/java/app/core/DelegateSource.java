package app.core;

public interface DelegateSource extends ValueSource {
}
