package app.core;

public interface NavigationCallback {
}
