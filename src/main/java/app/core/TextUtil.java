package app.core;

public class TextUtil {
}
