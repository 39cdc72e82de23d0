package app.core;

public class NatCompare {
}
