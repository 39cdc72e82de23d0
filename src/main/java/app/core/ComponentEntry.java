package app.core;

import java.util.ArrayList;

/**
 * A component of an app: a manifest activity or receiver with the actions it declares, or one
 * broadcast action with the space-separated class names that receive it.
 */
public final class ComponentEntry {
    public String className;
    public ArrayList actions;
    public String action;
    public String components;
    /**
     * Position of action in the events tab's event names, or -1 when it is not one of them.
     */
    public int eventIndex;
}
