package app.core;

public class AvId {
}
