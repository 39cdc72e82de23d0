package app.core;

public class Logger3 {
}
