package app.core;

public class SizeFormatter {
}
