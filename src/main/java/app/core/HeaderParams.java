package app.core;

public class HeaderParams {
}
