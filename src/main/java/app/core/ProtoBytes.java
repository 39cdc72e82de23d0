package app.core;

public class ProtoBytes {
}
