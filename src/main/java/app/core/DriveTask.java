package app.core;

public class DriveTask {
}
