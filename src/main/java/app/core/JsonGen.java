package app.core;

public class JsonGen {
}
