package app.core;

public class InfoContainer {
}
