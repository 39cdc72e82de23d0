package app.core;

public class SocketConnectTimeoutException {
}
