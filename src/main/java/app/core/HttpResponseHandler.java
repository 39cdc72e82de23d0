package app.core;

public interface HttpResponseHandler {
}
