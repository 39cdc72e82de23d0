package app.core;

public class PathFilter {
}
