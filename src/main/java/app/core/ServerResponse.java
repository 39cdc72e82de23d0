package app.core;

public class ServerResponse {
}
