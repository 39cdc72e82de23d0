package app.core;

public class RangeOwner {
}
