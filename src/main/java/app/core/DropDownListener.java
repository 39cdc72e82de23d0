package app.core;

public interface DropDownListener {
}
