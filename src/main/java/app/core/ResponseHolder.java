package app.core;

public class ResponseHolder {
}
