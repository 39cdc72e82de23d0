package app.core;

public class EnumValues {
}
