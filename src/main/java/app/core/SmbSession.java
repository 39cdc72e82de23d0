package app.core;

public class SmbSession {
}
