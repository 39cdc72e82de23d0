package app.core;

public interface Operation {
}
