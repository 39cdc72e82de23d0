package app.core;

/** An int passed by reference in an RPC call. */
public class IntReference {
    public int value;
}
