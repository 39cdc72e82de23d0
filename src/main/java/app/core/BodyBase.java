package app.core;

public class BodyBase {
}
