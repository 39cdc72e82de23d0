package app.core;

public class WindowsMajor {
}
