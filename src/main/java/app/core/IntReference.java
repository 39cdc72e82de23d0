package app.core;

public class IntReference {
}
