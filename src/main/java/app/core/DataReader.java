package app.core;

public class DataReader {
}
