package app.core;

public class ObjectPool {
}
