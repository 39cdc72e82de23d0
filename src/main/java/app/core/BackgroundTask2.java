package app.core;

public class BackgroundTask2 {
}
