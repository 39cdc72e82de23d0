package app.core;

public class NbtConfig {
}
