package app.core;

public class AuthContext {
}
