package app.core;

/** Parameters with none set; new parameter sets start from it. */
public final class EmptyMap extends StringMapBase {
    public static final EmptyMap INSTANCE = new EmptyMap();
}
