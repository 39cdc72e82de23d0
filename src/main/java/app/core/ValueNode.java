package app.core;

public class ValueNode {
}
