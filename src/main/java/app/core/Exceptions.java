package app.core;

public class Exceptions {
}
