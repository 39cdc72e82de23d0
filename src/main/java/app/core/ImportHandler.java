package app.core;

public class ImportHandler {
}
