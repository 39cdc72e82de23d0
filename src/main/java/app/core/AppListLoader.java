package app.core;

public class AppListLoader {
}
