package app.core;

public class RangeRecord {
}
