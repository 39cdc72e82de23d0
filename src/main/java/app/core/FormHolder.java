package app.core;

public class FormHolder {
}
