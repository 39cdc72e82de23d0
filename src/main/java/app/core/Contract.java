package app.core;

public interface Contract {
}
