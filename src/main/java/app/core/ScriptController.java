package app.core;

public class ScriptController {
}
