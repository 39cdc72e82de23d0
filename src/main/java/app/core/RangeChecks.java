package app.core;

public class RangeChecks {
}
