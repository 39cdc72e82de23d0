package app.core;

public class ConvertedElement {
}
