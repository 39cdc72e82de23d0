package app.core;

public class ContentLength {
}
