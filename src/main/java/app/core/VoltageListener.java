package app.core;

public interface VoltageListener {
}
