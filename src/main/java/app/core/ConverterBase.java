package app.core;

public class ConverterBase {
}
