package app.core;

public class UrlResponseInfo {
}
