package app.core;

public class FipsUtil {
}
