package app.core;

public class ComponentRegistry {
}
