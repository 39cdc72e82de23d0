package app.core;

public class HttpResponseData {
}
