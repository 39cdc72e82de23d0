package app.core;

public class TrafficInfoTask {
}
