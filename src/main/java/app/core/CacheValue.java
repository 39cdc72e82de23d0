package app.core;

public class CacheValue {
}
