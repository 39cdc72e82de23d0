package app.core;

public class PackingParams {
}
