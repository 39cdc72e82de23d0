package app.core;

public class AbstractRepeated {
}
