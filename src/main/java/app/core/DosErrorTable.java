package app.core;

public interface DosErrorTable {
}
