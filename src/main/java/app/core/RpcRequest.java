package app.core;

public class RpcRequest {
}
