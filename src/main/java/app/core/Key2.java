package app.core;

public class Key2 {
}
