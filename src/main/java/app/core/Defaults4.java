package app.core;

public class Defaults4 {
}
