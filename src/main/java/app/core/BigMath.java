package app.core;

public class BigMath {
}
