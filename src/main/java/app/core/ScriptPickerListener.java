package app.core;

public class ScriptPickerListener {
}
