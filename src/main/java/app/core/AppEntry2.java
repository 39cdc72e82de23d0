package app.core;

public class AppEntry2 {
}
