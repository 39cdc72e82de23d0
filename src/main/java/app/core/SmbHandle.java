package app.core;

public class SmbHandle {
}
