package app.core;

public class DefaultAuthenticator {
}
