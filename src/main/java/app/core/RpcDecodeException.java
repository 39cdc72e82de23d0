package app.core;

public class RpcDecodeException {
}
