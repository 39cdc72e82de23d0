package app.core;

public class StringChecks {
}
