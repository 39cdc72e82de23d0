package app.core;

public class HttpParamsBase {
}
