package app.core;

public interface InstanceFactory {
}
