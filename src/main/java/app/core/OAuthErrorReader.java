package app.core;

public class OAuthErrorReader {
}
