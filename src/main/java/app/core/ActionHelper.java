package app.core;

public class ActionHelper {
}
