package app.core;

public class ParameterSet {
}
