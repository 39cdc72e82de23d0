package app.core;

public class LongBox {
}
