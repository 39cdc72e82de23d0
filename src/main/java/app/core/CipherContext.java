package app.core;

public class CipherContext {
}
