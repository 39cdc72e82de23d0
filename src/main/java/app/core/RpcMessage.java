package app.core;

/** A DCE/RPC call: the operation number and the NDR-encoded request and response parameters. */
public abstract class RpcMessage {
    public int messageType;
    public int messageFlags;

    public abstract int getOperationNumber();

    public abstract void writeRequest(RpcBuffer buffer);

    public abstract void readResponse(RpcBuffer buffer) throws RpcDecodeException;
}
