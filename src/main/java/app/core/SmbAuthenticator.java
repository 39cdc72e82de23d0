package app.core;

public class SmbAuthenticator {
}
