package app.core;

public interface TaskHook extends HookBase {}
