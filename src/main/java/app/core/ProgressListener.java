package app.core;

public class ProgressListener {
}
