package app.core;

public class StringBuild {
}
