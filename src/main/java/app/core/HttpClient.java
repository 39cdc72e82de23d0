package app.core;

public class HttpClient {
}
