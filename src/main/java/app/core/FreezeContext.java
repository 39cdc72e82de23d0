package app.core;

public class FreezeContext {
}
