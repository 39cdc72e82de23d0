package app.core;

public class Tracing {
}
