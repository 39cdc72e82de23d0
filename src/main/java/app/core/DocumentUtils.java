package app.core;

public class DocumentUtils {
}
