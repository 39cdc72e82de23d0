package app.core;

public class TaggedOctets {
}
