/*
 * Mutable pairing of a Node with a long timestamp.
 */
package app.core;

public final class NodeTimestamp {
    public Node node;
    public long timestamp;

    public NodeTimestamp(Node key, long value) {
        this.node = key;
        this.timestamp = value;
    }
}
