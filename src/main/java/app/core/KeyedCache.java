package app.core;

public interface KeyedCache {
}
