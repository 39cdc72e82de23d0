package app.core;

public class KeyValidator {
}
