package app.core;

public class Texts {
}
