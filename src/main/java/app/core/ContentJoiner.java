package app.core;

public class ContentJoiner {
}
