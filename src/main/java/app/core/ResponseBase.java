package app.core;

public class ResponseBase {
}
