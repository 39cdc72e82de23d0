package app.core;

public class TaggedElementList {
}
