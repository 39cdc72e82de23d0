package app.core;

public class PreauthContext {
}
