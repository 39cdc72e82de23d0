package app.core;

public class DomFactory {
}
