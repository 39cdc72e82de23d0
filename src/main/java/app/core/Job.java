package app.core;

public class Job {
}
