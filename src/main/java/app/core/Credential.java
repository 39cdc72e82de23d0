package app.core;

public class Credential {
}
