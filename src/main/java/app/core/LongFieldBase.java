package app.core;

public class LongFieldBase {
}
