package app.core;

public class PathBase {
}
