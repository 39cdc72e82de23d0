package app.core;

public class InfoArray {
}
