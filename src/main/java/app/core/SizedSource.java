package app.core;

public interface SizedSource {
}
