package app.core;

public interface ResourceDescriptor {
}
