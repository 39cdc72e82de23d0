package app.core;

public class StopAppsTask {
}
