package app.core;

public class WindowsMinor {
}
