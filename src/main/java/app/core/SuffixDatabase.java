package app.core;

public class SuffixDatabase {
}
