package app.core;

/**
 * A named node in a path context.
 */
public abstract class NodeBase {
    public final PathContext context;
    public final String name;

    public NodeBase(PathContext context, String name) {
        this.context = context;
        this.name = name;
    }
}
