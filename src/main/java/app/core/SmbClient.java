package app.core;

public class SmbClient {
}
