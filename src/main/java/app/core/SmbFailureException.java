package app.core;

public class SmbFailureException {
}
