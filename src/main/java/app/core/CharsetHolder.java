package app.core;

public class CharsetHolder {
}
