package app.core;

public class OutputConverter {
}
