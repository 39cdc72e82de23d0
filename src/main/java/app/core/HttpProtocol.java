package app.core;

public class HttpProtocol {
}
