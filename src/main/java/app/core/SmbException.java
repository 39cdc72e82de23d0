package app.core;

public class SmbException {
}
