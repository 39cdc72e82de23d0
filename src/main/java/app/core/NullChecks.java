package app.core;

public class NullChecks {
}
