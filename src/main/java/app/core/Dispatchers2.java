package app.core;

public class Dispatchers2 {
}
