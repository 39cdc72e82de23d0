package app.core;

public class SmbContext {
}
