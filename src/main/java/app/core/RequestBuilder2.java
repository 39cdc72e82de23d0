package app.core;

public class RequestBuilder2 {
}
