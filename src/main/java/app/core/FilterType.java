package app.core;

public class FilterType {
}
