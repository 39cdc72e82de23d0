package app.core;

public class RpcBuffer {
}
