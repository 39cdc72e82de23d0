package app.core;

public class Listener {
}
