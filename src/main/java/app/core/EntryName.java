package app.core;

public class EntryName {
}
