package app.core;

public class Common {
}
