package app.core;

public class AnonymousAuthenticator {
}
