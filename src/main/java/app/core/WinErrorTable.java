package app.core;

public interface WinErrorTable {
}
