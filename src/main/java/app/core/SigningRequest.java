package app.core;

public interface SigningRequest {
}
