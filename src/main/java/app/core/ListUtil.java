package app.core;

public class ListUtil {
}
