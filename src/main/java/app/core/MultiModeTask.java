package app.core;

public class MultiModeTask {
}
