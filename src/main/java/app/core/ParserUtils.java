package app.core;

public class ParserUtils {
}
