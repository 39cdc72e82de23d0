package app.core;

public class StringUtils3 {
}
