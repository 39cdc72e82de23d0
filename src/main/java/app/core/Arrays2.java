package app.core;

public class Arrays2 {
}
