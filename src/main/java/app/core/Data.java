package app.core;

public class Data {
}
