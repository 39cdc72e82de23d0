package app.core;

public class LegacySmbUnsupportedException {
}
