package app.core;

public class WordMath {
}
