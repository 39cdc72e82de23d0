package app.core;

public class READER {
}
