package app.core;

public interface Item {
}
