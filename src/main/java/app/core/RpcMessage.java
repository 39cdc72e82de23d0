package app.core;

public class RpcMessage {
}
