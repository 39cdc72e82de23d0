package app.core;

public class CacheAccessChecker {
}
