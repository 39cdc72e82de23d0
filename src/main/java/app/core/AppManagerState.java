package app.core;

public class AppManagerState {
}
