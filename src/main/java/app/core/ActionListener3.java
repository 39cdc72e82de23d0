package app.core;

public class ActionListener3 {
}
