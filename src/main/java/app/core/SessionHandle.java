package app.core;

public class SessionHandle {
}
