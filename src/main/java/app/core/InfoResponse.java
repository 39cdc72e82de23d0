package app.core;

public class InfoResponse {
}
