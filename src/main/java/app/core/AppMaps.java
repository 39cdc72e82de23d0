package app.core;

public class AppMaps {
}
