package app.core;

public class HuffmanTable {
}
