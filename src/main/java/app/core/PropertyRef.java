package app.core;

public class PropertyRef {
}
