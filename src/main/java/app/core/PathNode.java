/*
 * A NodeBase subclass that adds nothing and passes its context and name straight up.
 */
package app.core;

public final class PathNode extends NodeBase {
    public PathNode(PathContext pathContext, String name) {
        super(pathContext, name);
    }
}
