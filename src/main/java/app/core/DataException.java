package app.core;

public class DataException {
}
