package app.core;

public class GroupValues {
}
