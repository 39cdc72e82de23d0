package app.core;

public class DataEntry {
}
