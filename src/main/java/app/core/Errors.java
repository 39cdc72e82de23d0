package app.core;

public class Errors {
}
