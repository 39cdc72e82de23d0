package app.core;

public interface HookBase {
}
