package app.core;

public class ScalarHolder {
}
