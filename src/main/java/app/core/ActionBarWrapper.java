package app.core;

public class ActionBarWrapper {
}
