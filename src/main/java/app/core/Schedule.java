package app.core;

public class Schedule {
}
